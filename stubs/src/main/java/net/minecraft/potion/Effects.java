// Stand-in for Minecraft's Effects: the vanilla status effects the jobs use.
package net.minecraft.potion;

import net.minecraft.util.ResourceLocation;

public class Effects {
    public static final Effect LEVITATION = register("levitation");
    public static final Effect SLOW_FALLING = register("slow_falling");

    private static Effect register(String name) {
        Effect effect = new Effect();
        effect.setRegistryName(new ResourceLocation("minecraft", name));
        return effect;
    }
}
