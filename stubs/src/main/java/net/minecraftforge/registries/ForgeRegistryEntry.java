// Stand-in for Forge's ForgeRegistryEntry: the base of registry entries, holding the registry name.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public abstract class ForgeRegistryEntry<V> implements IForgeRegistryEntry<V> {
    private ResourceLocation registryName;

    @Override
    @SuppressWarnings("unchecked")
    public V setRegistryName(ResourceLocation name) {
        registryName = name;
        return (V) this;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return registryName;
    }
}
