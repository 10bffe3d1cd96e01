// Stand-in for Forge's RegistryManager: the mods' own registries, one per entry class, made on first request.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();
    private final Map<Class<?>, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <V> IForgeRegistry<V> getRegistry(Class<? super V> type) {
        return (IForgeRegistry<V>) registries.computeIfAbsent(type,
                t -> new ForgeRegistry<>(t.getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT)));
    }

    /** The mods' registries in the order they are filled: actions first (stand types name them), then by creation. */
    public List<IForgeRegistry<?>> getCustomRegistries() {
        List<Class<?>> types = new ArrayList<>(registries.keySet());
        types.sort(Comparator.comparing(t -> !t.getSimpleName().endsWith("Action")));
        List<IForgeRegistry<?>> list = new ArrayList<>();
        types.forEach(t -> list.add(registries.get(t)));
        return list;
    }
}
