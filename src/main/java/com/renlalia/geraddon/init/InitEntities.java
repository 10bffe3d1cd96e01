/*
 * Holds the entity-type register for the geraddon namespace; InitStands adds the stand's entity
 * type to it through EntityStandRegistryObject.
 */
package com.renlalia.geraddon.init;

import net.minecraft.entity.EntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class InitEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "geraddon");
}
