// Stand-in for the stand mod's OstSoundList: a stand's music, registered as a sound event in the given register.
package com.github.standobyte.jojo.util.mc;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;

public class OstSoundList {

    public OstSoundList(ResourceLocation id, DeferredRegister<SoundEvent> register) {
        register.register(id.func_110623_a(), () -> new SoundEvent(id));
    }
}
