// Stand-in for the stand mod's ModStatusEffects: its status effects (Resolve).
package com.github.standobyte.jojo.init;

import net.minecraft.potion.Effect;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModStatusEffects {
    public static final DeferredRegister<Effect> EFFECTS = DeferredRegister.create(ForgeRegistries.POTIONS, "jojo");

    /**
     * Resolve is a bare Effect here, while Minecraft's Effect constructor takes an effect type and
     * a colour.
     */
    public static final RegistryObject<Effect> RESOLVE = EFFECTS.register("resolve", Effect::new);
}
