// Stand-in for Minecraft's EntityType: a registry entry that makes entities of one kind and size.
package net.minecraft.entity;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    /**
     * Makes a ServerPlayerEntity, casting the world to ServerWorld; Minecraft's player type has no
     * factory, so its create gives null.
     */
    public static final EntityType<PlayerEntity> PLAYER =
            new EntityType<>((type, world) -> new ServerPlayerEntity((ServerWorld) world), "minecraft:player", 0.6F, 1.8F);
    public static final EntityType<ZombieEntity> ZOMBIE = new EntityType<>(ZombieEntity::new, "minecraft:zombie", 0.6F, 1.95F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, "minecraft:item", 0.25F, 0.25F);

    private final IFactory<T> factory;
    private final EntitySize dimensions;

    /** {@code id} is "namespace:path", or null when the registry name is set later (DeferredRegister). */
    public EntityType(IFactory<T> factory, String id, float width, float height) {
        this.factory = factory;
        this.dimensions = new EntitySize(width, height);
        if (id != null) {
            setRegistryName(new ResourceLocation(id));
        }
    }

    public T create(World world) {
        return factory.create(this, world);
    }

    public EntitySize getDimensions() {
        return dimensions;
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }
}
