/*
 * Generates a setter for LivingEntity's private dead field, letting other code set it directly.
 */
package com.renlalia.geraddon.mixin;

import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Accessor("dead")
    void geraddon$setDead(boolean dead);
}
