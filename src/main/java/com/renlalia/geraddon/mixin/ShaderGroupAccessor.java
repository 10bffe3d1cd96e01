/*
 * Generates a getter for a ShaderGroup's private passes list, so callers can reach its individual
 * Shader passes.
 */
package com.renlalia.geraddon.mixin;

import java.util.List;

import net.minecraft.client.shader.Shader;
import net.minecraft.client.shader.ShaderGroup;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ShaderGroup.class)
public interface ShaderGroupAccessor {
    @Accessor("passes")
    List<Shader> ger$getPasses();
}
