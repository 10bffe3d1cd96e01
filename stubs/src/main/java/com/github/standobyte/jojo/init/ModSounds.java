// Stand-in for the stand mod's ModSounds: the sound events of its own stands.
package com.github.standobyte.jojo.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "jojo");

    public static final RegistryObject<SoundEvent> GOLD_EXPERIENCE_SUMMON = sound("gold_experience_summon");
    public static final RegistryObject<SoundEvent> GOLD_EXPERIENCE_UNSUMMON = sound("gold_experience_unsummon");
    public static final RegistryObject<SoundEvent> GIORNO_GOLD_EXPERIENCE = sound("giorno_gold_experience");
    public static final RegistryObject<SoundEvent> STAND_PUNCH_LIGHT = sound("stand_punch_light");
    public static final RegistryObject<SoundEvent> STAND_PUNCH_HEAVY = sound("stand_punch_heavy");
    public static final RegistryObject<SoundEvent> STAND_PUNCH_BARRAGE = sound("stand_punch_barrage");

    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> new SoundEvent(new ResourceLocation("jojo", name)));
    }
}
