/*
 * Boots the stub host in a temporary game directory and checks what loading the addon registered.
 * Each of sixteen sound names and eleven action names must be present under the geraddon
 * namespace, and registry lookups must return the very objects the Init holders expose. The GER
 * stand type must list its four attacks in order and have ten abilities, and the network channel
 * must have fourteen message types. Gold Experience's ability list must end with Evolution,
 * present exactly once.
 */
package com.renlalia.geraddon;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.init.power.stand.ModStandsInit;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;
import com.renlalia.geraddon.init.InitSounds;
import com.renlalia.geraddon.init.InitStands;
import com.renlalia.geraddon.network.NetworkHandler;

import java.io.File;
import java.util.Arrays;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;

class AddonLoadTest {
    /**
     * JUnit injects a fresh empty directory for the test and removes it afterwards, so no world
     * data carries over between runs.
     */
    @TempDir
    File gameDir;

    @Test
    void loadingThroughAddonMainFillsTheRegistriesChannelAndMixins() {
        Host.start(gameDir);

        for (String sound : new String[] {"ger_barrage_shout", "ger_heavy_punch", "ger_punch", "ger_summon",
                "ger_summon_shout", "ger_unsummon", "life_shot", "punch_hit", "return_to_zero", "rtz_end",
                "ger_evolution_insert", "ger_evolution_voiceline1", "ger_evolution_voiceline2", "ger_evolution_end",
                "ger_disabler", "ger_ost"}) {
            // The sound name is the failure message, so a failing run names the missing entry.
            assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("geraddon", sound)), sound);
        }
        // assertSame compares identity, so this fails if the registry holds a different SoundEvent
        // instance than the one the holder returns.
        assertSame(InitSounds.GER_PUNCH.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("geraddon", "ger_punch")));
        assertSame(InitStands.STAND_GER_STAND.getEntityType(),
                ForgeRegistries.ENTITIES.getValue(new ResourceLocation("geraddon", "ger_stand")));

        IForgeRegistry<Action<?>> actions = RegistryManager.ACTIVE.getRegistry(Action.class);
        for (String action : new String[] {"ger_stand_punch", "ger_stand_barrage", "ger_undie_punch",
                "ger_stand_heavy_punch", "ger_return_to_zero", "ger_return_to_zero_mark", "ger_return_to_zero_time",
                "ger_life_shot", "ger_life_shot_multi", "ger_disabler", "ger_evolution"}) {
            assertTrue(actions.containsKey(new ResourceLocation("geraddon", action)), action);
        }

        IForgeRegistry<StandType<?>> stands = RegistryManager.ACTIVE.getRegistry(StandType.class);
        assertSame(InitStands.STAND_GER_STAND.getStandType(), stands.getValue(new ResourceLocation("geraddon", "ger_stand")));
        // Array equality is checked element by element in order, so reordering the attacks breaks
        // this even with the same four actions.
        assertArrayEquals(new StandAction[] {InitStands.GER_STAND_PUNCH.get(), InitStands.GER_STAND_BARRAGE.get(),
                InitStands.GER_UNDIE_PUNCH.get(), InitStands.GER_LIFE_SHOT.get()},
                InitStands.STAND_GER_STAND.getStandType().getAttacks());
        assertEquals(10, InitStands.STAND_GER_STAND.getStandType().getAbilities().length);

        // Fourteen is the exact count of registered message types; it changes with every packet
        // type added or removed.
        assertEquals(14, NetworkHandler.CHANNEL.messageTypes().size());

        StandAction[] geAbilities = ModStandsInit.STAND_GOLD_EXPERIENCE.getStandType().getAbilities();
        // Evolution must be the last ability and, per the next line, appear only once, so a second
        // insertion would fail here.
        assertSame(InitStands.GER_EVOLUTION.get(), geAbilities[geAbilities.length - 1]);
        assertEquals(1, Arrays.stream(geAbilities).filter(a -> a == InitStands.GER_EVOLUTION.get()).count());
    }
}
