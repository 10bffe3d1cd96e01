/*
 * Tests StandAuraFxServerApi.renderAura: only living entities in the given world get an aura, and
 * each aura is drawn for the given number of ticks, with or without a colour. Zombie 3 is killed
 * before the calls, and foreign lives in another ServerWorld. Calls naming only those two send no
 * packet, while each list call with one valid entity sends exactly one. auras() draws a frame and
 * keeps only the aura lines of that frame.
 */
package com.renlalia.geraddon.vfx.aura;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class StandAuraFxServerApiTest {
    private static final String PACKET = "packet StartStandAuraFxS2CPacket";

    @TempDir
    File gameDir;

    @Test
    void aliveEntitiesOfTheWorldGetAurasUntilTheyEnd() {
        Host host = Host.start(gameDir);
        ServerWorld world = host.world();
        for (String line : new String[] {"spawn minecraft:zombie 3 64 0", "spawn minecraft:zombie 4 64 0",
                "spawn minecraft:zombie 5 64 0", "hurt 3 100"}) {
            host.run(line);
        }
        ServerWorld otherWorld = new ServerWorld();
        Entity foreign = ForgeRegistries.ENTITIES.getValue(new ResourceLocation("minecraft:zombie")).create(otherWorld);
        otherWorld.addFreshEntity(foreign);
        Log.clear();

        // Entity 3 is dead and foreign is in another world, so neither single-entity call may send
        // anything.
        StandAuraFxServerApi.renderAura(world, host.entity(3), 20);
        StandAuraFxServerApi.renderAura(world, foreign, 20, 0xFF);
        assertFalse(Log.lines().contains(PACKET));

        // Of the three, only entity 2 is valid, so one packet carries only it with colour
        // 0x00FF00.
        StandAuraFxServerApi.renderAura(world, Arrays.asList(host.entity(2), host.entity(3), foreign), 20, 0x00FF00);
        StandAuraFxServerApi.renderAura(world, Collections.singletonList(host.entity(4)), 10);
        assertEquals(2, Log.lines().stream().filter(PACKET::equals).count());

        // After 9 ticks the 10-tick aura of 4 still shows; after tick 10 it is gone, and after
        // tick 20 the 20-tick one is gone too.
        host.tick(9);
        assertEquals(Arrays.asList("aura 2 color #00ff00", "aura 4"), auras(host));
        host.tick(1);
        assertEquals(Collections.singletonList("aura 2 color #00ff00"), auras(host));
        host.tick(10);
        assertTrue(auras(host).isEmpty());
    }

    private static List<String> auras(Host host) {
        Log.clear();
        host.frame();
        return Log.lines().stream().filter(l -> l.startsWith("aura ")).collect(Collectors.toList());
    }
}
