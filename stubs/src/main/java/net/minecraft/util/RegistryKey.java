// Stand-in for Minecraft's RegistryKey: the id of an entry (e.g. a dimension) within a named registry.
package net.minecraft.util;

public final class RegistryKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /**
     * Minecraft passes the registry's own key and interns keys; here a bare name gives a new key.
     */
    public static <T> RegistryKey<T> func_240903_a_(ResourceLocation registry, ResourceLocation location) {
        return new RegistryKey<>(registry, location);
    }

    public ResourceLocation func_240901_a_() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegistryKey && registry.equals(((RegistryKey<?>) o).registry)
                && location.equals(((RegistryKey<?>) o).location);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + location.hashCode();
    }
}
