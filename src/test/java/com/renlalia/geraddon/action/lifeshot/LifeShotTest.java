/*
 * Drives the GER life shot through a stubbed host: strings given to host.run spawn mobs, set the
 * off-hand stack and use actions, and Log records what the game reports, such as refusals, packets
 * and spawns. Server-side cases check the stamina and item cost, which entities the beam damages
 * and where it stops. Client-side cases tick, render a frame and read back the vertices the stub
 * BufferBuilder kept under render types named lifeshot_portal_<pass>, which beams() turns into
 * start and end points. Each case starts with the stand given and the log cleared, so every count
 * of log lines covers only that case.
 */
package com.renlalia.geraddon.action.lifeshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.standobyte.jojo.entity.GETransformationEntity;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.StandPower;
import com.github.standobyte.jojo.util.mc.entitysubtype.EntitySubtype;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.GameType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.host.Host;
import stubs.host.Log;

class LifeShotTest {
    @TempDir
    File gameDir;
    private Host host;
    private IStandPower power;

    @BeforeEach
    void start() {
        host = Host.start(gameDir);
        host.run("stand geraddon:ger_stand");
        power = IStandPower.getPlayerStandPower(host.player());
        Log.clear();
    }

    /**
     * The new zombie is found by the id in the second space-separated word of the latest log line,
     * so the spawn must be the last thing the command logs.
     */
    private LivingEntity spawn(double x, double y, double z) {
        host.run("spawn minecraft:zombie " + x + " " + y + " " + z);
        String[] line = Log.lines().get(Log.lines().size() - 1).split(" ");
        return (LivingEntity) host.entity(Integer.parseInt(line[1]));
    }

    /**
     * Expected health after one hit: the 20 the tests take as a zombie's full health, minus the
     * manifested stand's attack damage; the stand must be manifested, which a successful use does.
     */
    private float hitHealth() {
        return 20.0F - (float) power.getStandManifestation().getAttackDamage();
    }

    /**
     * Count of the host player's func_184592_cb stack; the tests expect it to drop by one per
     * single shot.
     */
    private int offhand() {
        return host.player().func_184592_cb().func_190916_E();
    }

    /**
     * Counts lines equal to text exactly, not by prefix.
     */
    private long lines(String text) {
        return Log.lines().stream().filter(text::equals).count();
    }

    /** The beams of one pass in the last frame: start xyz, end xyz (world, from the caps' centres), red, alpha. */
    private static List<double[]> beams(int pass) {
        // Vertices are kept relative to the camera, so its position is combined with each vertex
        // to get world coordinates.
        Vector3d cam = Minecraft.getInstance().field_71460_t.func_215316_n().func_216785_c();
        List<double[]> beams = new ArrayList<>();
        for (BufferBuilder.Drawn drawn : BufferBuilder.DRAWN) {
            if (!drawn.type.equals("lifeshot_portal_" + pass)) {
                continue;
            }
            // Each beam is 24 vertices of 7 floats; only vertices 16 to 23 are read, 16-19
            // averaged into the start cap (beam[0..2]) and 20-23 into the end cap (beam[3..5]).
            // For example, beam 1, vertex 16 starts at float (24 + 16) * 7 = 280.
            for (int b = 0; b < drawn.vertexCount() / 24; b++) {
                double[] beam = new double[8];
                for (int v = 16; v < 24; v++) {
                    int i = (b * 24 + v) * 7;
                    int k = v < 20 ? 0 : 3;
                    // the camera looks along +z, so the view turns x and z around
                    beam[k] += (cam.field_72450_a - drawn.vertices[i]) / 4;
                    beam[k + 1] += (cam.field_72448_b + drawn.vertices[i + 1]) / 4;
                    beam[k + 2] += (cam.field_72449_c - drawn.vertices[i + 2]) / 4;
                }
                // Colour comes from the beam's first vertex, at float offsets 3 and 6.
                beam[6] = drawn.vertices[b * 24 * 7 + 3];
                beam[7] = drawn.vertices[b * 24 * 7 + 6];
                beams.add(beam);
            }
        }
        return beams;
    }

    @Test
    void lifeShotTakesStaminaAndAnItemAndHurtsTheFirstEightAlongTheBeam() {
        // With an empty off hand the use is refused before anything happens, so no stand is
        // manifested.
        host.run("use geraddon:ger_life_shot");
        assertEquals(1, lines("refused geraddon:ger_life_shot: Hold an item in your off hand"));
        assertNull(power.getStandManifestation());

        host.run("hold off minecraft:apple 4");
        List<LivingEntity> zombies = new ArrayList<>();
        // Ten zombies on the z axis in scrambled order; those at z 3 to 17 are the first eight
        // along the beam and are hit, while z 19 and 21 keep full health, so hits are chosen by
        // distance and not by spawn order.
        for (int z : new int[] {9, 3, 17, 5, 21, 11, 7, 15, 19, 13}) {
            zombies.add(spawn(0, 64, z));
        }
        host.run("use geraddon:ger_life_shot");
        // One shot costs 100 stamina and one off-hand item, 4 down to 3.
        assertEquals(StandPower.MAX_STAMINA - 100, power.getStamina());
        assertEquals(3, offhand());
        for (LivingEntity zombie : zombies) {
            assertEquals(zombie.getZ() <= 17 ? hitHealth() : 20.0F, zombie.getHealth(), "zombie at z " + zombie.getZ());
        }

        // A tick and a frame are needed before the beam is drawn; it starts at the stand's eye and
        // ends at z 17, at the eighth zombie hit.
        host.run("tick 1");
        host.run("frame");
        List<double[]> drawn = beams(1);
        assertEquals(1, drawn.size());
        Vector3d eye = power.getStandManifestation().func_174824_e(1.0F);
        assertEquals(eye.field_72450_a, drawn.get(0)[0], 0.01);
        assertEquals(eye.field_72448_b, drawn.get(0)[1], 0.01);
        assertEquals(eye.field_72449_c, drawn.get(0)[2], 0.01);
        assertEquals(17.0, drawn.get(0)[5], 0.05);
    }

    @Test
    void theBeamReachesTheClientAndIsDrawnGrowingAndFadingUntilItExpiresOrTheWorldIsLeft() {
        host.run("hold off minecraft:apple 4");
        host.run("use geraddon:ger_life_shot");
        // Exactly one LifeShotS2CPacket reaches the client for the shot.
        assertEquals(1, lines("packet LifeShotS2CPacket"));
        host.frame();
        // A frame before any tick draws nothing yet.
        assertTrue(beams(1).isEmpty());
        Minecraft.getInstance().field_71460_t.renderFrame(0.5F);
        Vector3d eye = power.getStandManifestation().func_174824_e(1.0F);
        // At partial tick 0.5 the beam has grown halfway: with eye z e its end z is (e + 100) / 2.
        assertEquals((eye.field_72449_c + 100) / 2, beams(1).get(0)[5], 0.05);

        // For ages 1 to 15 all 12 passes draw at full length 100. Red is 0.28 on pass 1 and min(1,
        // 0.5 + 0.045 * pass) after, so 0.59 on pass 2 and 1.0 on pass 12 (1.04 clamped). Alpha
        // falls by 1/15 a tick, from 1.0 at age 1 to 1/15 at age 15, and from age 16 nothing is
        // drawn.
        for (int age = 1; age <= 17; age++) {
            host.tick(1);
            host.frame();
            if (age >= 16) {
                assertTrue(beams(1).isEmpty(), "age " + age);
                continue;
            }
            for (int pass = 1; pass <= 12; pass++) {
                double[] beam = beams(pass).get(0);
                assertEquals(100.0, beam[5], 0.05);
                assertEquals(pass == 1 ? 0.28 : Math.min(1.0, 0.5 + pass * 0.045), beam[6], 0.01, "pass " + pass);
                assertEquals(1.0 - (age - 1) / 15.0, beam[7], 0.01, "age " + age);
            }
        }

        // A fresh host on the same game directory: the shot fired there is drawn, but starting yet
        // another host clears it, so a beam never outlives the world it was fired in.
        host = Host.start(gameDir);
        host.run("stand geraddon:ger_stand");
        host.run("hold off minecraft:apple 4");
        host.run("use geraddon:ger_life_shot");
        host.tick(1);
        host.frame();
        assertEquals(1, beams(1).size());
        host = Host.start(gameDir);
        host.tick(1);
        host.frame();
        assertTrue(beams(1).isEmpty());
    }

    @Test
    void aChosenLifeformGrowsFromTheItemAtTheBeamEndAndFollowsTheFirstEntityHit() {
        // The template zombie is picked as the lifeform with the jojo choose-lifeform action
        // before the shot.
        LivingEntity template = spawn(3, 64, 3);
        host.run("use jojo:gold_experience_choose_lifeform " + template.getId());
        LivingEntity second = spawn(0, 64, 8);
        LivingEntity first = spawn(0, 64, 5);
        // Stone at z 12 ends the beam at that block's face, and the existing transformation entity
        // at z 11 must not be counted as the one the shot makes.
        host.world().setBlock(new BlockPos(0, 65, 12), Blocks.STONE.defaultBlockState());
        GETransformationEntity older = new GETransformationEntity(host.world(), new EntitySubtype<>(EntityType.ZOMBIE));
        older.setPos(0, 65, 11);
        host.world().addFreshEntity(older);
        host.run("hold off minecraft:apple 4");
        host.run("use geraddon:ger_life_shot");
        host.tick(1);

        // One apple was used without dropping as an ItemEntity, and exactly one new transformation
        // entity stands at the beam's end, z 12, at the player's eye height.
        assertEquals(3, offhand());
        assertEquals(hitHealth(), first.getHealth());
        assertEquals(hitHealth(), second.getHealth());
        List<Entity> all = new ArrayList<>();
        host.world().getAllEntities().forEach(all::add);
        assertFalse(all.stream().anyMatch(e -> e instanceof ItemEntity));
        List<Entity> made = all.stream().filter(e -> e instanceof GETransformationEntity && e != older).collect(Collectors.toList());
        assertEquals(1, made.size());
        assertEquals(12.0, made.get(0).getZ(), 0.01);
        assertEquals(host.player().func_174824_e(1.0F).field_72448_b, made.get(0).getY(), 0.01);

        // After 20 ticks the grown lifeform logs that it follows first, the nearer zombie at z 5,
        // and not second, although both were hit.
        host.tick(20);
        List<String> follows = Log.lines().stream().filter(l -> l.startsWith("lifeform ") && l.contains(" follows ")).collect(Collectors.toList());
        assertEquals(1, follows.size());
        assertTrue(follows.get(0).endsWith(" follows " + first.getUUID() + " aggro_track for 1"), follows.get(0));
        Entity lifeform = host.entity(Integer.parseInt(follows.get(0).split(" ")[1]));
        assertEquals(EntityType.ZOMBIE, lifeform.getType());
        double distance = lifeform.position().func_72438_d(first.position());
        host.tick(4);
        // Over 4 more ticks it closes the distance by 1.0, an average of 0.25 per tick.
        assertEquals(distance - 1.0, lifeform.position().func_72438_d(first.position()), 0.01);
    }

    @Test
    void lifeShotMultiTakesThreeItemsAndTheStaminaOnceAndFiresThreeSpreadShots() {
        // Shift-use picks the multi variant; it is refused once for an empty off hand and once for
        // only 2 items, as it needs at least 3.
        host.run("use geraddon:ger_life_shot shift");
        host.run("hold off minecraft:apple 2");
        host.run("use geraddon:ger_life_shot shift");
        assertEquals(1, lines("refused geraddon:ger_life_shot_multi: Hold an item in your off hand"));
        assertEquals(1, lines("refused geraddon:ger_life_shot_multi: Hold at least 3 items in your off hand"));

        host.run("tp me 0 80 0 0 0");
        host.run("hold off minecraft:apple 5");
        host.run("use geraddon:ger_life_shot shift");
        // For 19 ticks nothing is taken and no packet is sent. On tick 20, three items go (5 to
        // 2), 100 stamina is charged once with one tick of regeneration already back, and three
        // beam packets are sent.
        host.tick(19);
        assertEquals(5, offhand());
        assertEquals(0, lines("packet LifeShotS2CPacket"));
        host.tick(1);
        assertEquals(2, offhand());
        assertEquals(StandPower.MAX_STAMINA - 100 + StandPower.STAMINA_REGEN_PER_TICK, power.getStamina());
        assertEquals(3, lines("packet LifeShotS2CPacket"));

        host.tick(1);
        host.frame();
        List<double[]> drawn = beams(1);
        assertEquals(3, drawn.size());
        Vector3d eye = host.player().func_174824_e(1.0F);
        // Each end is 100 from the eye, and its z share of that length must be at least cos5° *
        // cos5° ≈ 0.9924, which allows up to 5 degrees of spread in each of two directions.
        double minCos = Math.cos(Math.toRadians(5)) * Math.cos(Math.toRadians(5));
        for (double[] beam : drawn) {
            Vector3d end = new Vector3d(beam[3], beam[4], beam[5]);
            assertEquals(100.0, end.func_72438_d(eye), 0.05);
            assertTrue((end.field_72449_c - eye.field_72449_c) / 100.0 >= minCos - 1.0E-4);
        }
        // Comparing each shot with the next, wrapping from the third back to the first, requires
        // every pair of ends to differ in x or y.
        for (int i = 0; i < 3; i++) {
            double[] a = drawn.get(i);
            double[] b = drawn.get((i + 1) % 3);
            assertTrue(Math.abs(a[3] - b[3]) + Math.abs(a[4] - b[4]) > 1.0E-3, "each shot turned its own way");
        }
    }

    @Test
    void aCreativeUserKeepsTheItemAndAFailedStaminaChargeTakesNothing() {
        host.run("hold off minecraft:apple 4");
        LivingEntity zombie = spawn(0, 64, 5);
        // In creative the shot still hits but leaves the off-hand count at 4.
        host.player().setGameMode(GameType.CREATIVE);
        host.run("use geraddon:ger_life_shot");
        assertEquals(4, offhand());
        assertEquals(hitHealth(), zombie.getHealth());

        host.player().setGameMode(GameType.SURVIVAL);
        host.tick(100);
        Log.clear();
        // 50 stamina is below the 100 a shot costs, so the use must leave the items, the stamina,
        // the zombie's health and the packet log unchanged.
        power.setStamina(50);
        host.run("use geraddon:ger_life_shot");
        assertEquals(4, offhand());
        assertEquals(50, power.getStamina());
        assertEquals(hitHealth(), zombie.getHealth());
        assertEquals(0, lines("packet LifeShotS2CPacket"));
    }

    @Test
    void theBeamHitsOnlyAlongItsSegmentAndStopsAtTheFirstSolidBlockNotAtGlass() {
        host.world().setBlock(new BlockPos(0, 65, 30), Blocks.GLASS.defaultBlockState());
        host.world().setBlock(new BlockPos(0, 65, 50), Blocks.STONE.defaultBlockState());
        // near at x 1.5 is within the beam's reach and is hit, beside at x 1.8 is not, and behind
        // lies at negative z, behind the start. Glass at z 30 lets the beam through to z 40, but
        // stone at z 50 ends it, which the drawn end z of 50 confirms.
        LivingEntity near = spawn(1.5, 64, 10);
        LivingEntity beside = spawn(1.8, 64, 12);
        LivingEntity behind = spawn(0.75, 64, -1.5);
        LivingEntity pastGlass = spawn(0, 64, 40);
        LivingEntity pastStone = spawn(0, 64, 60);
        host.run("hold off minecraft:apple 4");
        host.run("use geraddon:ger_life_shot");

        assertEquals(hitHealth(), near.getHealth());
        assertEquals(20.0F, beside.getHealth());
        assertEquals(20.0F, behind.getHealth());
        assertEquals(hitHealth(), pastGlass.getHealth());
        assertEquals(20.0F, pastStone.getHealth());
        host.tick(1);
        host.frame();
        assertEquals(50.0, beams(1).get(0)[5], 0.01);
    }

    @Test
    void aBeamProgramThatFailedToLinkIsNotBoundOnALaterFrame() {
        // the test's beam shaders compile, but the vertex shader has no main, so the program can't link
        LifeShotBeamProgram program = LifeShotBeamProgram.get();
        // ensureLoaded reports the link failure, and bind then refuses as well instead of using
        // the program.
        assertFalse(program.ensureLoaded());
        assertFalse(program.bind(0.0F, Vector3d.field_186680_a, new Vector3d(0, 0, 5), 1.0F, 0.5F, 1));
    }
}
