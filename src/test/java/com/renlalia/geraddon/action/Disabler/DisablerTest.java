/*
 * Exercises the Disabler through host command lines. Entity 1 is the player that unprefixed
 * commands act as, and each test spawns a second player, entity 2, at 10 64 0 with the GER stand.
 * The tests check stamina cost and the two domain layers sent to the client. They also cover which
 * entities receive the disable tag and tick, and the refusals and leap block that follow. Finally
 * they check the client mirror of the state and when the disable ends. Refusals are read back from
 * the host log lines that start with "refused".
 */
package com.renlalia.geraddon.action.Disabler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.client.DisablerClientState;
import com.renlalia.geraddon.init.InitStands;
import com.renlalia.geraddon.vfx.domain.DomainClientState;
import com.renlalia.geraddon.vfx.domain.DomainInstance;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class DisablerTest {
    /**
     * The log line for a refused punch: the action's id followed by the reason.
     */
    private static final String PUNCH_DISABLED = "refused geraddon:ger_stand_punch: Your stand is disabled";

    @TempDir
    File gameDir;
    Host host;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        Log.clear();
        // Spawning makes this player entity 2, "as 2" runs the next command as it, and later
        // spawns take ids 3, 4 and so on.
        lines("spawn minecraft:player 10 64 0", "as 2 stand geraddon:ger_stand");
    }

    private void lines(String... lines) {
        for (String line : lines) {
            host.run(line);
        }
    }

    private LivingEntity living(int id) {
        return (LivingEntity) host.entity(id);
    }

    private IStandPower power(int id) {
        return IStandPower.getStandPowerOptional(living(id)).orElse(null);
    }

    private boolean disabled(int id) {
        // Disabled means the server-side entity carries the Disabler tag; the client side is
        // checked separately through DisablerClientState.
        return living(id).getTags().contains(Disabler.DISABLER_TAG);
    }

    private List<String> refusals() {
        return Log.lines().stream().filter(l -> l.startsWith("refused")).collect(Collectors.toList());
    }

    /**
     * The first zombie (entity 3) stands just inside the cube's x, y and z limits. The second
     * (entity 4) spans 138.1 to 138.7 on x, which starts past the 138 edge, so only the first is
     * hit.
     */
    @Test
    void disablerChargesOnceSendsTwoLayersAndDisablesEveryLivingEntityInTheCubeButTheUserAndItsStand() {
        // the user at 10 64 0: the cube reaches x -118..138, y -64..192, z -128..128; a zombie's box is 0.6 wide
        lines("spawn minecraft:zombie 137.6 191.6 -127.6", "spawn minecraft:zombie 138.4 64 0");
        // At 99 stamina the use is refused and changes nothing. At 150 it succeeds and leaves 50,
        // so one use costs 100.
        power(2).setStamina(99);
        host.run("as 2 use geraddon:ger_disabler");
        assertEquals(Arrays.asList("refused geraddon:ger_disabler: Not enough stamina"), refusals());
        assertFalse(disabled(1));

        power(2).setStamina(150);
        long now = host.world().getGameTime();
        host.run("as 2 use geraddon:ger_disabler");
        host.frame();

        assertEquals(50, power(2).getStamina());
        assertEquals(2, DomainClientState.DOMAINS.size());
        float[] radii = {20, 16};
        String[] textures = {"geraddon:textures/effect/disabler.png", "geraddon:textures/effect/disabler2.png"};
        for (int i = 0; i < 2; i++) {
            DomainInstance layer = DomainClientState.DOMAINS.get(i);
            assertEquals(textures[i], layer.texture.toString());
            // At age 8 both layers are past expansion and not yet closing, so currentRadius
            // returns the full 20 and 16.
            assertEquals(radii[i], layer.currentRadius(now + 8), 1e-4);
            assertEquals(now, layer.startTick);
            assertEquals(0, layer.center.func_72438_d(new Vector3d(10, 64, 0)));
            assertEquals(living(2).getUUID(), layer.ownerUuid);
        }
        // The host player 1 and the inside zombie 3 are tagged and stamped with the use tick. The
        // user 2, the outside zombie 4 and the user's stand are left alone.
        for (int id : new int[] {1, 3}) {
            assertTrue(disabled(id), "entity " + id);
            assertEquals(now, living(id).getPersistentData().getLong(Disabler.DISABLER_TICK));
        }
        assertFalse(disabled(2));
        assertFalse(disabled(4));
        assertFalse(power(2).getStandManifestation().getTags().contains(Disabler.DISABLER_TAG));
        assertTrue(Log.lines().contains("packet SyncDisablerStateS2CPacket"));
        assertTrue(DisablerClientState.isDisabled(1));
    }

    @Test
    void aDisabledEntityCanUseNoStandActionNorLeap() {
        // Entity 1 and a new player 3 at 20 64 0 both get GER stands, and both are inside entity
        // 2's cube.
        lines("stand geraddon:ger_stand", "spawn minecraft:player 20 64 0", "as 3 stand geraddon:ger_stand",
                "as 2 use geraddon:ger_disabler", "tick 1");
        Log.clear();
        lines("as 3 use geraddon:ger_stand_punch", "as 3 use geraddon:ger_disabler", "use geraddon:ger_stand_punch");

        // Player 3 is refused both a punch and the Disabler itself, and entity 1 is refused a
        // punch, all with the same reason. The user 2 can still leap; player 3 cannot.
        assertEquals(Arrays.asList(PUNCH_DISABLED, "refused geraddon:ger_disabler: Your stand is disabled", PUNCH_DISABLED),
                refusals());
        assertFalse(power(3).canLeap());
        assertTrue(power(2).canLeap());
    }

    @Test
    void theMixinsReadTheTagOnTheServerAndDisablerClientStateOnTheClient() {
        // a power first asked for by the client twin has it as its user until the server player asks
        IStandPower clientPower = IStandPower.getPlayerStandPower(Minecraft.getInstance().player);
        clientPower.givePower(InitStands.STAND_GER_STAND.getStandType());
        assertTrue(clientPower.canLeap());
        lines("as 2 use geraddon:ger_disabler", "frame");
        // After the frame the power's user is still the client-side player, and canLeap reads
        // false from DisablerClientState.
        assertTrue(clientPower.getUser().level.isClientSide);
        assertFalse(clientPower.canLeap());

        living(1).removeTag(Disabler.DISABLER_TAG);
        Log.clear();
        host.run("use geraddon:ger_stand_punch");
        // Once the server player uses an action, the power's user is the server entity and canLeap
        // follows its removed tag. The punch is still refused, matching the client state that
        // still marks entity 1 disabled.
        assertSame(living(1), clientPower.getUser());
        assertTrue(clientPower.canLeap());
        assertEquals(Arrays.asList(PUNCH_DISABLED), refusals());

        // Now the client state is cleared and the server tag restored; canLeap turns false and the
        // punch is still refused.
        DisablerClientState.setDisabled(1, false);
        living(1).addTag(Disabler.DISABLER_TAG);
        assertFalse(clientPower.canLeap());
        Log.clear();
        host.run("use geraddon:ger_stand_punch");
        assertEquals(Arrays.asList(PUNCH_DISABLED), refusals());
    }

    @Test
    void theDisableEndsByItselfAfter180TicksAndTheClientIsTold() {
        // The disable holds through tick 180 after the use on both sides and ends on tick 181,
        // after which a punch is no longer refused.
        lines("stand geraddon:ger_stand", "as 2 use geraddon:ger_disabler", "tick 180");
        assertTrue(disabled(1));
        assertTrue(DisablerClientState.isDisabled(1));

        host.tick(1);
        assertFalse(disabled(1));
        assertFalse(DisablerClientState.isDisabled(1));
        Log.clear();
        host.run("use geraddon:ger_stand_punch");
        assertTrue(refusals().isEmpty());
    }

    @Test
    void aFixedEndIsInclusiveTheDefaultEndStrictAndARepeatHitRestartsTheTimer() {
        lines("spawn minecraft:zombie 0 64 5", "spawn minecraft:zombie 0 64 -5");
        // A given end of 180 ticks is over after exactly 180 ticks, while the default still holds
        // at 180 and ends at 181.
        DisablerHandler.disable(living(3), 180);
        DisablerHandler.disable(living(4));
        host.tick(180);
        assertFalse(disabled(3));
        assertTrue(disabled(4));
        host.tick(1);
        assertFalse(disabled(4));

        // Zombie 3 gets a 50-tick disable, and after 40 ticks the Disabler hits it again. It then
        // stays disabled through 180 more ticks and ends at 181, so the hit replaced the remaining
        // 10 ticks with a fresh default run.
        DisablerHandler.disable(living(3), 50);
        lines("tick 40", "as 2 use geraddon:ger_disabler", "tick 180");
        assertTrue(disabled(3));
        host.tick(1);
        assertFalse(disabled(3));
    }
}
