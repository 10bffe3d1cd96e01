// Stand-in for Forge's ForgeRegistry: a named registry keyed by each entry's registry name; a mod's entries are shown.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;
import stubs.host.Log;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final String name;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    ForgeRegistry(String name) {
        this.name = name;
    }

    @Override
    public void register(V value) {
        add(value);
        Log.line("registered " + name + " " + getKey(value));
    }

    /** Adds a vanilla entry, without a line. */
    public void add(V value) {
        ResourceLocation key = ((IForgeRegistryEntry<?>) value).getRegistryName();
        // Entries get no numeric ids here, unlike Forge's registry, and a repeated key replaces
        // the old entry with no override check.
        keys.remove(entries.put(key, value));
        keys.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return entries.get(key);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(entries.values());
    }
}
