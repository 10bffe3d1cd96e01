// Stand-in for the stand mod's EntitySubtype: a kind of entity (its entity type), written to and read from a buffer by registry name.
package com.github.standobyte.jojo.util.mc.entitysubtype;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

public class EntitySubtype<T extends Entity> {
    private final EntityType<T> type;

    public EntitySubtype(EntityType<T> type) {
        this.type = type;
    }

    public T createEntity(World world) {
        return type.create(world);
    }

    public void toBuf(PacketBuffer buf) {
        buf.func_192572_a(type.getRegistryName());
    }

    public static EntitySubtype<?> fromBuf(PacketBuffer buf) {
        return new EntitySubtype<>(ForgeRegistries.ENTITIES.getValue(buf.func_192575_l()));
    }
}
