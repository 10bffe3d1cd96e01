/*
 * Drives Gold Experience's Evolution action through the stub host and checks each stage. The
 * ability is added to Gold Experience only once. A use is refused without Gold Experience, max
 * resolve or a held beetle arrow. A successful use spends the arrow and starts levitation, timed
 * sounds and a client effect, and the stand model holds the arrow in the evolution pose. Three
 * hundred ticks after the use, the stand type turns into GER unless the repeated checks fail. The
 * evolve helper sets up a successful use with the arrow in either hand.
 */
package com.renlalia.geraddon.action.evolution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.client.render.entity.animnew.stand.StandPoseData;
import com.github.standobyte.jojo.client.render.entity.model.stand.GoldExperienceModel;
import com.github.standobyte.jojo.client.render.entity.renderer.stand.GoldExperienceRenderer;
import com.github.standobyte.jojo.entity.stand.stands.GoldExperienceEntity;
import com.github.standobyte.jojo.init.ModStatusEffects;
import com.github.standobyte.jojo.init.power.stand.ModStandsInit;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.init.InitStandPose;
import com.renlalia.geraddon.init.InitStands;
import com.renlalia.geraddon.vfx.evolution.EvolutionClientState;
import com.renlalia.geraddon.vfx.evolution.EvolutionInstance;
import com.renlalia.geraddon.vfx.evolution.EvolutionShockwaveInstance;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.Hand;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class EvolutionTest {
    /**
     * The batch type under which the beetle arrow's item draw is recorded; batches counts entries
     * of this type.
     */
    private static final String ARROW = "item jojo:stand_arrow_beetle";
    @TempDir
    File gameDir;
    private Host host;
    private ServerPlayerEntity player;
    private IStandPower power;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        player = host.player();
        power = IStandPower.getPlayerStandPower(player);
        Log.clear();
    }

    /**
     * Resolve 4 is the level the checks accept as max, and hand is "main" or "off".
     */
    private void evolve(String hand) {
        host.run("stand jojo:gold_experience");
        host.run("resolve 4");
        host.run("hold " + hand + " jojo:stand_arrow_beetle 1");
        host.run("use geraddon:ger_evolution");
    }

    private GoldExperienceEntity stand() {
        return (GoldExperienceEntity) power.getStandManifestation();
    }

    private boolean logged(String prefix) {
        return Log.lines().stream().anyMatch(l -> l.startsWith(prefix));
    }

    /**
     * Clears the log, advances the given ticks and returns the ids of geraddon sounds played in
     * them, comma-joined, or an empty string if there were none.
     */
    private String soundsIn(int ticks) {
        Log.clear();
        host.tick(ticks);
        return Log.lines().stream().filter(l -> l.startsWith("sound geraddon:")).map(l -> l.split(" ")[1])
                .collect(Collectors.joining(","));
    }

    private static long batches(String type) {
        return BufferBuilder.DRAWN.stream().filter(d -> d.type.equals(type)).count();
    }

    private static float deg(double degrees) {
        return (float) Math.toRadians(degrees);
    }

    @Test
    void goldExperienceHotbarGainsEvolutionOnce() throws Exception {
        StandAction[] abilities = ModStandsInit.STAND_GOLD_EXPERIENCE.getStandType().getAbilities();
        assertEquals(1, Arrays.stream(abilities).filter(a -> a == InitStands.GER_EVOLUTION.get()).count());
        evolve("main");
        assertFalse(logged("cannot use"));
        assertTrue(power.getStandManifestation() instanceof GoldExperienceEntity);

        // the mixin's handler leaves an array that already holds Evolution as it is
        Method hook = Arrays.stream(ModStandsInit.class.getDeclaredMethods())
                .filter(m -> m.getName().endsWith("addEvolutionToGoldExperience")).findFirst().get();
        hook.setAccessible(true);
        // assertSame proves the hook hands back the same array object instead of one with
        // Evolution appended again.
        assertSame(abilities, hook.invoke(null, (Object) abilities));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void refusedUnlessGoldExperienceAtMaxResolveWithBeetleArrowInEitherHand() {
        host.run("stand geraddon:ger_stand");
        host.run("resolve 4");
        host.run("hold main jojo:stand_arrow_beetle 1");
        // The power is clicked directly for a GER user, and the refusal is logged like the others;
        // power.clear then drops the power before Gold Experience is set.
        power.clickAction((Action) InitStands.GER_EVOLUTION.get(), false, ActionTarget.EMPTY);
        power.clear();
        host.run("stand jojo:gold_experience");
        host.run("resolve 3");
        host.run("use geraddon:ger_evolution");
        host.run("resolve 4");
        host.run("hold main minecraft:apple 1");
        host.run("use geraddon:ger_evolution");
        host.run("spawn minecraft:zombie 3 64 0");
        // Entity 2 is the zombie spawned above. Even with Gold Experience, resolve 4 and the arrow
        // given, its use is refused with the hold message, the fourth refusal.
        for (String line : new String[] {"stand jojo:gold_experience", "resolve 4", "hold main jojo:stand_arrow_beetle 1",
                "use geraddon:ger_evolution"}) {
            host.run("as 2 " + line);
        }
        assertEquals(Arrays.asList("refused geraddon:ger_evolution: Only Gold Experience can evolve",
                "refused geraddon:ger_evolution: Resolve must be at its max level",
                "refused geraddon:ger_evolution: Hold a beetle arrow",
                "refused geraddon:ger_evolution: Hold a beetle arrow"),
                Log.lines().stream().filter(l -> l.startsWith("refused")).collect(Collectors.toList()));
        // None of the refused attempts applied an effect.
        assertFalse(logged("effect"));

        host.run("hold off jojo:stand_arrow_beetle 1");
        host.run("use geraddon:ger_evolution");
        // With only the off hand holding the arrow, that arrow is spent while the main hand's
        // apple stays at count 1.
        assertTrue(player.getItemInHand(Hand.OFF_HAND).isEmpty());
        assertEquals(1, player.getItemInHand(Hand.MAIN_HAND).getCount());
        assertTrue(player.hasEffect(Effects.LEVITATION));
    }

    @Test
    void performsOver300TicksWithArrowSpentLevitationSoundsHeldArrowAndClientEffect() {
        evolve("main");
        assertTrue(player.getItemInHand(Hand.MAIN_HAND).isEmpty());
        assertTrue(player.hasEffect(Effects.LEVITATION));
        assertTrue(logged("sound geraddon:ger_evolution_voiceline1"));
        assertTrue(logged("packet StartEvolutionEffectS2CPacket"));
        GoldExperienceEntity stand = stand();
        assertTrue(((GoldExperienceEvolutionItemHandler) stand).hasBeetleArrow());

        // the perform task's tick n is the server tick n + 1 after the use
        assertEquals("", soundsIn(20));
        // Ticks 1 to 20 after the use are silent, and tick 21 (perform tick 20) plays the insert
        // sound.
        assertEquals("geraddon:ger_evolution_insert", soundsIn(1));
        assertTrue(EvolutionClientState.getAll().isEmpty());
        // The client effect appears one tick later, at server tick 22, with age 1 and a 278-tick
        // duration. It comes with one glow, one cycling shockwave and one particle storm.
        host.tick(1);
        EvolutionInstance effect = EvolutionClientState.getAll().get(0);
        assertEquals(stand.getId(), effect.entityId);
        assertEquals(278, effect.duration);
        assertEquals(22, effect.startTick);
        assertEquals(1, effect.getAge());
        assertEquals(1, EvolutionClientState.getGlows().size());
        assertEquals(1, EvolutionClientState.getCyclingShockwaves().size());
        assertEquals(1, EvolutionClientState.getParticleStorms().size());
        host.tick(8);
        host.frame();
        // While the effect runs, three tessellator batches are drawn at tick 30.
        assertEquals(3, batches("tessellator"));

        // Ticks 31 to 46 are silent and voiceline2 plays at tick 47. Ticks 48 to 280 are silent,
        // and the end sound plays at tick 281.
        assertEquals("", soundsIn(16));
        assertEquals("geraddon:ger_evolution_voiceline2", soundsIn(1));
        assertEquals("", soundsIn(233));
        assertEquals("geraddon:ger_evolution_end", soundsIn(1));
        // At tick 299 the stand still holds the arrow, and levitation has raised the player 0.05
        // per tick from y 64, to 64 + 14.95. The effect and glow are gone, and one end shockwave
        // of radius 50 remains.
        host.tick(18);
        assertTrue(((GoldExperienceEvolutionItemHandler) stand).hasBeetleArrow());
        assertEquals(64 + 0.05 * 299, player.getY(), 1e-6);
        assertTrue(EvolutionClientState.getAll().isEmpty());
        assertTrue(EvolutionClientState.getGlows().isEmpty());
        EvolutionShockwaveInstance end = EvolutionClientState.getShockwaves().get(0);
        assertEquals(-0.75, end.center.field_72450_a, 1e-6);
        assertEquals(-0.75 + 0.3, end.center.field_72449_c, 1e-6);
        assertEquals(50.0F, end.radius);
        host.frame();
        // Only one tessellator batch is drawn now, down from three while the effect ran.
        assertEquals(1, batches("tessellator"));
    }

    @Test
    void drawnHoldingTheBeetleArrowInTheEvolutionPose() {
        evolve("main");
        host.tick(10);
        host.frame();
        assertEquals(1, batches(ARROW));
        // Gets the renderer the client uses for this stand and its model, so part rotations can be
        // read after each frame.
        GoldExperienceModel model = ((GoldExperienceRenderer) (Object) Minecraft.getInstance().func_175598_ae().func_78713_a(stand()))
                .func_217764_d();
        // Ten ticks in, the right arm is at 150 degrees and the root is not tilted. Twenty ticks
        // later the root is at -20 and the head at -17.5, and the arrow is drawn in both frames.
        assertEquals(deg(150), model.getModelPart("rightArm").field_78795_f, 1e-4);
        assertEquals(0.0F, model.getModelPart("root").field_78795_f, 1e-4);
        host.tick(20);
        host.frame();
        assertEquals(1, batches(ARROW));
        assertEquals(deg(-20), model.getModelPart("root").field_78795_f, 1e-4);
        assertEquals(deg(-17.5), model.getModelPart("head").field_78795_f, 1e-4);
    }

    @Test
    void modelTimelineSegments() {
        GoldExperienceModel model = new GoldExperienceModel();
        GoldExperienceEntity stand = ModStandsInit.STAND_GOLD_EXPERIENCE.getEntityType().create(host.world());
        // Each row gives a time in ticks into the 300-tick perform phase, then the root's and the
        // head's pitch in degrees. poseStand gets the time as a fraction of 300, so the row at 10
        // is progress 1/30.
        float[][] rootAndHeadAt = {{0, 2.5F, 15}, {1, 2.5F * (1 - 0.15625F), 15}, {10, 0, 15}, {18.5F, 1.25F, 15},
                {21, 2.5F - 22.5F * 0.875F, 15 - 32.5F * 0.875F}, {22.25F, -20, -16.875F}, {23.25F, -20, -15.625F}};
        for (float[] at : rootAndHeadAt) {
            model.poseStand(stand, new StandPoseData(InitStandPose.EVOLUTION, StandEntityAction.Phase.PERFORM, at[0] / 300F), 0, 0, 0);
            assertEquals(deg(at[1]), model.getModelPart("root").field_78795_f, 1e-4, "root at " + at[0]);
            assertEquals(deg(at[2]), model.getModelPart("head").field_78795_f, 1e-4, "head at " + at[0]);
        }
        // the look's pitch still tilts the head inside the evolution pose
        model.poseStand(stand, new StandPoseData(InitStandPose.EVOLUTION, StandEntityAction.Phase.PERFORM, 10 / 300F), 0, 0, 30);
        // With a look pitch of 30, the head's pose value of 15 at tick 10 becomes 45.
        assertEquals(deg(45), model.getModelPart("head").field_78795_f, 1e-4);
    }

    @Test
    void beetleArrowHoldCountsDownAndIsDrawnOutsideThePose() {
        host.run("stand jojo:gold_experience");
        // This Gold Experience action manifests the stand outside Evolution, and the first frame
        // draws no arrow.
        host.run("use jojo:gold_experience_block");
        GoldExperienceEvolutionItemHandler stand = (GoldExperienceEvolutionItemHandler) stand();
        host.frame();
        assertEquals(0, batches(ARROW));
        // A 3-tick hold still shows and is drawn after 2 ticks, and is over after the third.
        stand.holdBeetleArrow(3);
        host.tick(2);
        assertTrue(stand.hasBeetleArrow());
        host.frame();
        assertEquals(1, batches(ARROW));
        host.tick(1);
        assertFalse(stand.hasBeetleArrow());

        stand.holdBeetleArrow(5);
        host.tick(3);
        // After 3 of 5 ticks, a new hold of 2 lasts exactly 2 more ticks. A hold of 0 clears the
        // arrow at once, and unsummoning clears it by the next tick.
        stand.holdBeetleArrow(2);
        host.tick(1);
        assertTrue(stand.hasBeetleArrow());
        host.tick(1);
        assertFalse(stand.hasBeetleArrow());
        stand.holdBeetleArrow(5);
        stand.holdBeetleArrow(0);
        assertFalse(stand.hasBeetleArrow());
        stand.holdBeetleArrow(5);
        power.unsummon();
        host.tick(1);
        assertFalse(stand.hasBeetleArrow());
    }

    @Test
    void arrowGoneByPerformTimeStartsNeitherLevitationNorEffect() {
        host.run("stand jojo:gold_experience");
        host.run("resolve 4");
        // Starts the task straight on the summoned stand with no arrow held. The stand shows the
        // arrow, yet no levitation, sound or packet follows.
        power.summon().startTask(InitStands.GER_EVOLUTION.get(), ActionTarget.EMPTY);
        assertTrue(((GoldExperienceEvolutionItemHandler) stand()).hasBeetleArrow());
        assertFalse(player.hasEffect(Effects.LEVITATION));
        assertFalse(logged("sound geraddon:"));
        assertFalse(logged("packet"));
    }

    @Test
    void checksAreRepeatedAtTheSwap() {
        evolve("off");
        host.tick(150);
        // Resolve drops to 3 halfway, so at tick 300 the stand stays Gold Experience, no resolve
        // effect is given and health stays 20. Levitation is still replaced by slow falling.
        host.run("resolve 3");
        host.tick(150);
        assertSame(ModStandsInit.STAND_GOLD_EXPERIENCE.getStandType(), power.getType());
        assertTrue(player.hasEffect(Effects.SLOW_FALLING));
        assertFalse(player.hasEffect(Effects.LEVITATION));
        assertFalse(player.hasEffect(ModStatusEffects.RESOLVE.get()));
        assertEquals(20.0F, player.getHealth());
    }

    @Test
    void endOfPerformTurnsGoldExperienceIntoGer() {
        evolve("main");
        // At tick 299 nothing has changed yet. At tick 300 levitation gives way to 100 ticks of
        // slow falling, the type becomes GER and health drops to 19. A resolve effect of 2900
        // ticks at amplifier 5 is also applied.
        host.tick(299);
        assertSame(ModStandsInit.STAND_GOLD_EXPERIENCE.getStandType(), power.getType());
        assertFalse(player.hasEffect(Effects.SLOW_FALLING));
        host.tick(1);
        assertFalse(player.hasEffect(Effects.LEVITATION));
        assertEquals(100, player.getEffect(Effects.SLOW_FALLING).getDuration());
        assertSame(InitStands.STAND_GER_STAND.getStandType(), power.getType());
        assertEquals(19.0F, player.getHealth());
        EffectInstance resolve = player.getEffect(ModStatusEffects.RESOLVE.get());
        assertEquals(2900, resolve.getDuration());
        assertEquals(5, resolve.getAmplifier());
    }

    @Test
    void undelayedEffectStartsAtOnceAndEndsWithoutShockwaveWhenItsEntityIsGone() {
        // An instance for entity id 99, which no spawned entity has, lasting 2 ticks; with delay 0
        // it is listed at once together with a 2-tick particle storm.
        EvolutionInstance effect = new EvolutionInstance(99, 2);
        EvolutionClientState.addDelayed(effect, 0);
        assertEquals(Arrays.asList(effect), EvolutionClientState.getAll());
        assertEquals(2, EvolutionClientState.getParticleStorms().get(0).duration);
        host.frame();
        // Nothing is drawn for the absent entity, and after 2 ticks the effect and storm are gone
        // without leaving an end shockwave.
        assertEquals(0, batches("tessellator"));
        host.tick(2);
        assertTrue(EvolutionClientState.getAll().isEmpty());
        assertTrue(EvolutionClientState.getShockwaves().isEmpty());
        assertTrue(EvolutionClientState.getParticleStorms().isEmpty());
    }
}
