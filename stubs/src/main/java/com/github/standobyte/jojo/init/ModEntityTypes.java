// Stand-in for the stand mod's ModEntityTypes: its entity types (souls, Gold Experience's transformations; stands add theirs).
package com.github.standobyte.jojo.init;

import com.github.standobyte.jojo.entity.GETransformationEntity;
import com.github.standobyte.jojo.entity.SoulEntity;

import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "jojo");

    /**
     * These types get a null classification and only a size, while Minecraft's EntityType
     * constructor also takes fire immunity, tracking range and update interval.
     */
    public static final RegistryObject<EntityType<SoulEntity>> SOUL = ENTITIES.register("soul",
            () -> new EntityType<>(SoulEntity::new, null, 1.0F, 1.0F));
    public static final RegistryObject<EntityType<GETransformationEntity>> GE_TRANSFORMATION = ENTITIES.register("ge_transformation",
            () -> new EntityType<>(GETransformationEntity::new, null, 0.5F, 0.5F));
}
