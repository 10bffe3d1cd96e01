/*
 * Declares the addon's sound events as deferred entries in one register under the geraddon
 * namespace, plus a soundtrack list. InitStands feeds several of them into action builders and
 * into the stand's summon sounds. Each supplier builds its SoundEvent only when the register
 * fires, so the fields are RegistryObject handles whose get() works only after registration.
 */
package com.renlalia.geraddon.init;

import com.github.standobyte.jojo.util.mc.OstSoundList;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class InitSounds {

    /**
     * Every entry below goes into this register, so it must be attached to the mod event bus for
     * any of them to exist. Each registry name repeats the ResourceLocation path under the same
     * namespace.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "geraddon");


    // Stand
    public static final RegistryObject<SoundEvent> GER_BARRAGE_SHOUT = SOUNDS.register("ger_barrage_shout",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_barrage_shout")));

    public static final RegistryObject<SoundEvent> GER_HEAVY_PUNCH = SOUNDS.register("ger_heavy_punch",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_heavy_punch")));

    public static final RegistryObject<SoundEvent> GER_PUNCH = SOUNDS.register("ger_punch",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_punch")));

    public static final RegistryObject<SoundEvent> GER_SUMMON = SOUNDS.register("ger_summon",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_summon")));

    public static final RegistryObject<SoundEvent> GER_SUMMON_SHOUT = SOUNDS.register("ger_summon_shout",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_summon_shout")));

    public static final RegistryObject<SoundEvent> GER_UNSUMMON = SOUNDS.register("ger_unsummon",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_unsummon")));

    /**
     * Shared by both life-shot actions in InitStands as their stand sound.
     */
    public static final RegistryObject<SoundEvent> LIFE_SHOT = SOUNDS.register("life_shot",
            () -> new SoundEvent(new ResourceLocation("geraddon", "life_shot")));

    public static final RegistryObject<SoundEvent> PUNCH_HIT = SOUNDS.register("punch_hit",
            () -> new SoundEvent(new ResourceLocation("geraddon", "punch_hit")));

    public static final RegistryObject<SoundEvent> RETURN_TO_ZERO = SOUNDS.register("return_to_zero",
            () -> new SoundEvent(new ResourceLocation("geraddon", "return_to_zero")));

    /**
     * Each ResourceLocation path is the key that the sound definitions must provide for the event
     * to play audio.
     */
    public static final RegistryObject<SoundEvent> RTZ_END = SOUNDS.register("rtz_end",
            () -> new SoundEvent(new ResourceLocation("geraddon", "rtz_end")));


    public static final RegistryObject<SoundEvent> GER_EVOLUTION_INSERT = SOUNDS.register("ger_evolution_insert",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_evolution_insert")));

    public static final RegistryObject<SoundEvent> GER_EVOLUTION_VOICELINE1 = SOUNDS.register("ger_evolution_voiceline1",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_evolution_voiceline1")));

    public static final RegistryObject<SoundEvent> GER_EVOLUTION_VOICELINE2 = SOUNDS.register("ger_evolution_voiceline2",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_evolution_voiceline2")));

    public static final RegistryObject<SoundEvent> GER_EVOLUTION_END = SOUNDS.register("ger_evolution_end",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_evolution_end")));

    public static final RegistryObject<SoundEvent> GER_DISABLER = SOUNDS.register("ger_disabler",
            () -> new SoundEvent(new ResourceLocation("geraddon", "ger_disabler")));

    /**
     * Takes its own location and the same register rather than a single SoundEvent; InitStands
     * attaches it to the stand with addOst.
     */
    public static final OstSoundList GER_OST = new OstSoundList(
            new ResourceLocation("geraddon", "ger_ost"), SOUNDS);
}
