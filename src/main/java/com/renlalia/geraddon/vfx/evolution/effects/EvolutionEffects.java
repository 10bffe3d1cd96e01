/*
 * Builds the layered visuals of an evolution burst (an energy column, expanding shockwave rings, a
 * growing glow of triangles and two orbiting particle storms) by passing vertex work to
 * EvolutionGeometry on a caller-supplied BufferBuilder. Public convenience overloads fill in gold
 * defaults and the tuning constants below, then forward to the general drawing methods. Apart from
 * the column's radius jitter, every random choice comes from a java.util.Random reseeded from the
 * seed plus an element index, cycle or step. With the same seed and time, each frame therefore
 * reproduces the same layout, and motion comes only from the time argument. The class holds only
 * constants and keeps no state between calls.
 */
package com.renlalia.geraddon.vfx.evolution.effects;

import com.renlalia.geraddon.utils.RandomTools;
import com.renlalia.geraddon.vfx.evolution.EvolutionGeometry;
import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.Random;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

public final class EvolutionEffects {
    private static final int GOLD_R = 255;
    private static final int GOLD_G = 230;
    private static final int GOLD_B = 80;

    /**
     * Segment count shared by the column, its spiral ribbons and all three shockwave rings.
     */
    private static final int GEOMETRY_SEGMENTS = 128;

    // column
    private static final float COLUMN_RADIUS_JITTER = 0.2f;

    // shockwave
    private static final float GROUND_SHOCKWAVE_RADIUS_SCALE = 3.0f;
    private static final float GROUND_SHOCKWAVE_MAX_WIDTH = 1.0f;
    /**
     * The ground ring restarts every 40 time units, and cyclePhase maps time into a 0..1 fraction
     * of this period.
     */
    private static final float GROUND_SHOCKWAVE_DURATION = 40.0f;
    private static final float GROUND_SHOCKWAVE_Y = 0.01f;

    private static final float TILTED_SHOCKWAVE_RADIUS_OFFSET = 5.0f;
    private static final float TILTED_SHOCKWAVE_MAX_WIDTH = 1.0f;
    private static final float TILTED_SHOCKWAVE_DURATION = 10.0f;
    /**
     * The second tilted ring runs 5 units ahead, which is half of its 10-unit cycle, so the two
     * tilted rings restart alternately.
     */
    private static final float TILTED_SHOCKWAVE_SECOND_OFFSET = 5.0f;
    private static final float TILTED_SHOCKWAVE_Y = 1.0f;

    // glow
    private static final int GLOW_MAX_TRIANGLES = 36;
    /**
     * Glow triangles appear at this rate. For example, at time 50 there are 50 * 0.2 = 10
     * triangles, and the cap of 36 is reached at time 180.
     */
    private static final float GLOW_TRIANGLES_PER_TICK = 0.2f;
    private static final float GLOW_BASE_LENGTH = 1.6f;

    // particle storm
    private static final int OUTER_PARTICLE_DENSITY = 28;
    private static final float OUTER_PARTICLE_SIZE = 0.125f;
    private static final float OUTER_PARTICLE_HORIZONTAL_OFFSET = 2.4f;
    private static final float OUTER_PARTICLE_VERTICAL_OFFSET = 4.0f;
    private static final int OUTER_PARTICLE_FACE_ALPHA = 100;
    private static final int OUTER_PARTICLE_EDGE_ALPHA = 130;

    /**
     * This value is XORed into the seed so that the inner storm's particle i does not repeat the
     * outer storm's particle i.
     */
    private static final long INNER_PARTICLE_SEED_OFFSET = 25214903917L;
    private static final int INNER_PARTICLE_DENSITY = 18;
    private static final float INNER_PARTICLE_SIZE = 0.09f;
    private static final float INNER_PARTICLE_HORIZONTAL_OFFSET = 2.4f;
    private static final float INNER_PARTICLE_VERTICAL_OFFSET = 4.0f;
    private static final int INNER_PARTICLE_FACE_ALPHA = 100;
    private static final int INNER_PARTICLE_EDGE_ALPHA = 110;

    private EvolutionEffects() {
    }

    public static void drawEvolutionEnergyColumn(BufferBuilder buffer, Matrix4f matrix, float radius,
            float height, float time) {
        // The default fades from gold at alpha 100 at the bottom to fully transparent gold at the
        // top.
        drawEvolutionEnergyColumn(buffer, matrix, radius, height, time, GOLD_R, GOLD_G, GOLD_B, 100, GOLD_R,
                GOLD_G, GOLD_B, 0);
    }

    public static void drawEvolutionEnergyColumn(BufferBuilder buffer, Matrix4f matrix, float radius,
            float height, float time, int bottomR, int bottomG, int bottomB, int bottomA, int topR, int topG, int topB,
            int topA) {
        drawJitteringEnergyColumn(buffer, matrix, radius, COLUMN_RADIUS_JITTER, height, time, GEOMETRY_SEGMENTS, bottomR,
                bottomG, bottomB, bottomA, topR, topG, topB, topA);
    }

    public static void drawEvolutionShockwaves(BufferBuilder buffer, Matrix4f matrix, long seed, float time,
            float radius) {
        drawEvolutionShockwaves(buffer, matrix, seed, time, radius, GOLD_R, GOLD_G, GOLD_B, 100);
    }

    public static void drawEvolutionShockwaves(BufferBuilder buffer, Matrix4f matrix, long seed, float time,
            float radius, int r, int g, int b, int a) {
        // Example: at time 50, 50 % 40 = 10, giving a phase of 0.25 of the way through the
        // expansion.
        float groundPhase = cyclePhase(time, GROUND_SHOCKWAVE_DURATION);
        drawExpandingShockwave(buffer, matrix, new Vector3d(0.0, 1.0, 0.0),
                radius * GROUND_SHOCKWAVE_RADIUS_SCALE, GROUND_SHOCKWAVE_MAX_WIDTH, GROUND_SHOCKWAVE_Y, groundPhase,
                GEOMETRY_SEGMENTS, r, g, b, a);

        // The second tilted ring is shifted in time and rotated a quarter turn about the vertical
        // axis, so the two rings never coincide.
        drawTiltedShockwave(buffer, matrix, seed, time, radius, 0.0f, 0.0, r, g, b, a);
        drawTiltedShockwave(buffer, matrix, seed, time, radius, TILTED_SHOCKWAVE_SECOND_OFFSET,
                Math.PI * 0.5, r, g, b, a);
    }

    public static void drawEvolutionGlow(BufferBuilder buffer, Matrix4f matrix, Vector3d center, float radius,
            int firstR, int firstG, int firstB, int firstA, int secondR, int secondG, int secondB, int secondA,
            float firstColorWeight, float alphaFlickerSpeed, float alphaFlickerStrength, long seed, float time) {
        drawTriangleGlow(buffer, matrix, center, seed, time, GLOW_MAX_TRIANGLES, GLOW_TRIANGLES_PER_TICK,
                GLOW_BASE_LENGTH, radius, firstR, firstG, firstB, firstA, secondR, secondG, secondB, secondA,
                firstColorWeight, alphaFlickerSpeed, alphaFlickerStrength);
    }

    public static void drawEvolutionParticleStorms(BufferBuilder buffer, MatrixStack matrixStack,
            Vector3d cameraLocalPosition, Vector3d center, float radius, int firstR, int firstG, int firstB, int firstA,
            int secondR, int secondG, int secondB, int secondA, float firstColorWeight, long seed, float time) {
        drawParticleStorm(buffer, matrixStack, cameraLocalPosition, center, seed, time, OUTER_PARTICLE_DENSITY,
                radius, OUTER_PARTICLE_HORIZONTAL_OFFSET, OUTER_PARTICLE_VERTICAL_OFFSET, OUTER_PARTICLE_SIZE,
                false, OUTER_PARTICLE_FACE_ALPHA, OUTER_PARTICLE_EDGE_ALPHA, firstR, firstG, firstB, firstA,
                secondR, secondG, secondB, secondA, firstColorWeight);
        drawParticleStorm(buffer, matrixStack, cameraLocalPosition, center,
                seed ^ INNER_PARTICLE_SEED_OFFSET, time, INNER_PARTICLE_DENSITY, radius,
                INNER_PARTICLE_HORIZONTAL_OFFSET, INNER_PARTICLE_VERTICAL_OFFSET, INNER_PARTICLE_SIZE,
                true, INNER_PARTICLE_FACE_ALPHA, INNER_PARTICLE_EDGE_ALPHA, firstR, firstG, firstB, firstA,
                secondR, secondG, secondB, secondA, firstColorWeight);
    }

    /**
     * The cylinder radius adds a RandomTools value taken with bounds 0 and radiusJitter, not the
     * seed. The two spiral ribbons sit 2 units wider and taller than the column, start 180 degrees
     * apart and turn with time * 0.2.
     */
    public static void drawJitteringEnergyColumn(BufferBuilder buffer, Matrix4f matrix, float radius,
            float radiusJitter, float height, float time, int segments, int bottomR, int bottomG, int bottomB,
            int bottomA, int topR, int topG, int topB, int topA) {
        float cylinderRadius = radius + RandomTools.randomFloat(0.0f, radiusJitter);
        EvolutionGeometry.drawHollowCylinder(buffer, matrix, cylinderRadius, cylinderRadius, height, segments,
                bottomR, bottomG, bottomB, bottomA, topR, topG, topB, topA);

        EvolutionGeometry.drawSpiralRibbon(buffer, matrix, radius + 2.0f, 0.2f, height + 2.0f, 0.5f, 0.0f,
                time * 0.2f, true, segments, bottomR, bottomG, bottomB, bottomA, topR, topG, topB, topA);
        EvolutionGeometry.drawSpiralRibbon(buffer, matrix, radius + 2.0f, 0.2f, height + 2.0f, 0.5f, 180.0f,
                time * 0.2f, true, segments, bottomR, bottomG, bottomB, bottomA, topR, topG, topB, topA);
    }

    public static void drawExpandingShockwave(BufferBuilder buffer, Matrix4f matrix, Vector3d normal,
            float maxRadius, float maxWidth, float y, float phase, int segments, int r, int g, int b, int a) {
        EvolutionGeometry.drawExpandingRing(buffer, matrix, normal, maxRadius, maxWidth, y, phase, segments,
                r, g, b, a);
    }

    /**
     * The cycle is multiplied as a long, so one cycle keeps one direction and each new cycle picks
     * another. With y fixed at 1 and a unit horizontal part, the vector always sits 45 degrees
     * from vertical, and only its compass direction varies.
     */
    public static Vector3d randomTiltedRingNormal(long seed, int cycle, double angleOffset) {
        java.util.Random random = new java.util.Random(seed ^ (cycle * 341873128712L));
        double angle = random.nextDouble() * Math.PI * 2.0 + angleOffset;
        return new Vector3d(Math.cos(angle), 1.0, Math.sin(angle));
    }

    public static void drawTriangleGlow(BufferBuilder buffer, Matrix4f matrix, Vector3d center, long seed,
            float time, int maxTriangles, float trianglesPerTick, float baseLength, float radius, int firstR,
            int firstG, int firstB, int firstA, int secondR, int secondG, int secondB, int secondA,
            float firstColorWeight, float alphaFlickerSpeed, float alphaFlickerStrength) {
        // Zero or negative counts, rates, lengths or radii draw nothing.
        int maxCount = Math.max(0, maxTriangles);
        if (maxCount == 0 || trianglesPerTick <= 0.0f || baseLength <= 0.0f || radius <= 0.0f) {
            return;
        }

        // The triangle count grows with time and is capped at maxCount. A negative time gives a
        // negative count, so the loop does not run.
        int activeCount = Math.min(maxCount, (int)(time * trianglesPerTick));
        float clampedWeight = clamp01(firstColorWeight);

        for(int i = 0; i < activeCount; ++i) {
            // Seeding by index keeps triangle i at the same rotation and colour on every frame, so
            // newly added triangles never disturb the existing ones.
            java.util.Random random = new java.util.Random(seed ^ ((long)i * 7046029254386353131L));
            Vector3d rotation = new Vector3d(random.nextDouble() * 360.0, random.nextDouble() * 360.0,
                    random.nextDouble() * 360.0);

            // With a weight of 0.7, about 70% of the triangles take the first colour.
            boolean useFirstColor = random.nextFloat() < clampedWeight;
            int colorR = useFirstColor ? firstR : secondR;
            int colorG = useFirstColor ? firstG : secondG;
            int colorB = useFirstColor ? firstB : secondB;
            int colorA = useFirstColor ? firstA : secondA;
            int flickeringA = applyAlphaFlicker(colorA, seed, i, time, alphaFlickerSpeed, alphaFlickerStrength);
            // The far end uses alpha 0, so each triangle fades out along its length.
            EvolutionGeometry.drawIsoscelesTriangle(buffer, matrix, center, baseLength, radius, rotation, colorR,
                    colorG, colorB, flickeringA, colorR, colorG, colorB, 0);
        }
    }

    public static void drawParticleStorm(BufferBuilder buffer, MatrixStack matrixStack, Vector3d cameraLocalPosition,
            Vector3d center, long seed, float time, int particleDensity, float rotationRadius,
            float horizontalRadiusOffset, float verticalOffset, float particleSize, boolean clockwise, int faceAlpha,
            int edgeAlpha, int firstR, int firstG, int firstB, int firstA, int secondR, int secondG, int secondB,
            int secondA, float firstColorWeight) {
        // Nothing is drawn for a non-positive density, orbit radius or particle size. Negative
        // offsets are treated as 0 below.
        int count = Math.max(0, particleDensity);
        if (count == 0 || rotationRadius <= 0.0f || particleSize <= 0.0f) {
            return;
        }

        float horizontalOffset = Math.max(0.0f, horizontalRadiusOffset);
        float verticalRange = Math.max(0.0f, verticalOffset);
        float clampedWeight = clamp01(firstColorWeight);
        double direction = clockwise ? -1.0 : 1.0;

        for(int i = 0; i < count; ++i) {
            // Per-index seeding keeps each particle's base angle, radius, height, spin, colour and
            // shape stable across frames, so only the time terms move it.
            java.util.Random random = new java.util.Random(seed ^ ((long)i * 132897987541L));
            double baseAngle = random.nextDouble() * Math.PI * 2.0;
            // Particles orbit at 0.16 radians per time unit, and the clockwise flag negates the
            // direction.
            double orbitAngle = baseAngle + direction * time * 0.16;
            // The radius falls in [rotationRadius, rotationRadius + offset), and the height falls
            // in [-verticalRange, verticalRange) around the center.
            double horizontalRadius = rotationRadius + random.nextDouble() * horizontalOffset;
            double vertical = (random.nextDouble() * 2.0 - 1.0) * verticalRange;
            Vector3d offset = new Vector3d(Math.cos(orbitAngle) * horizontalRadius, vertical,
                    Math.sin(orbitAngle) * horizontalRadius);
            Vector3d particlePosition = center.func_178787_e(offset);
            // Each axis starts at a random angle and spins at its own rate (5, 7 and 3 degrees per
            // time unit). Only the middle axis follows the orbit direction.
            Vector3d rotation = new Vector3d(random.nextDouble() * 360.0 + time * 5.0f,
                    random.nextDouble() * 360.0 + direction * time * 7.0,
                    random.nextDouble() * 360.0 + time * 3.0f);
            // Edges are 8% of the particle size with a floor of 0.003. For example, size 0.125
            // gives 0.01 and size 0.09 gives 0.0072.
            float edgeWidth = Math.max(0.003f, particleSize * 0.08f);

            boolean useFirstColor = random.nextFloat() < clampedWeight;
            int colorR = useFirstColor ? firstR : secondR;
            int colorG = useFirstColor ? firstG : secondG;
            int colorB = useFirstColor ? firstB : secondB;
            int colorA = useFirstColor ? firstA : secondA;
            // Example: a colour alpha of 200 with a face alpha of 100 gives 200 * 100 / 255 = 78.
            int particleFaceA = scaleAlpha(colorA, faceAlpha);
            int particleEdgeA = scaleAlpha(colorA, edgeAlpha);

            // The stack state is saved and then translated to the particle, giving the shape a
            // matrix centered on it. The call after drawing restores the state so translations do
            // not pile up across particles. The camera is also re-expressed relative to the
            // particle.
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(particlePosition.field_72450_a, particlePosition.field_72448_b, particlePosition.field_72449_c);
            Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
            Vector3d localCamera = cameraLocalPosition.func_178788_d(particlePosition);

            // This is the last draw from the particle's Random, so its cube-or-pyramid choice is
            // stable per index.
            if (random.nextBoolean()) {
                EvolutionGeometry.drawOutlinedCube(buffer, matrix, localCamera, particleSize, edgeWidth, rotation,
                        colorR, colorG, colorB, particleFaceA, colorR, colorG, colorB, particleEdgeA);
            } else {
                EvolutionGeometry.drawOutlinedTriangularPyramid(buffer, matrix, localCamera, particleSize, edgeWidth,
                        rotation, colorR, colorG, colorB, particleFaceA, colorR, colorG, colorB, particleEdgeA);
            }

            matrixStack.func_227865_b_();
        }
    }

    private static void drawTiltedShockwave(BufferBuilder buffer, Matrix4f matrix, long seed, float time, float radius,
            float timeOffset, double angleOffset, int r, int g, int b, int a) {
        float tiltedTime = time + timeOffset;
        float phase = cyclePhase(tiltedTime, TILTED_SHOCKWAVE_DURATION);
        // Example: at time 27 with an offset of 5, tiltedTime is 32, so the phase is 0.2 and the
        // cycle is 3. The normal changes when the cycle index does.
        int cycle = cycleIndex(tiltedTime, TILTED_SHOCKWAVE_DURATION);
        Vector3d normal = randomTiltedRingNormal(seed, cycle, angleOffset);
        drawExpandingShockwave(buffer, matrix, normal, radius + TILTED_SHOCKWAVE_RADIUS_OFFSET,
                TILTED_SHOCKWAVE_MAX_WIDTH, TILTED_SHOCKWAVE_Y, phase, GEOMETRY_SEGMENTS, r, g, b, a);
    }

    private static float cyclePhase(float time, float duration) {
        // Float % keeps the sign of time, so a negative time yields a phase in (-1, 0].
        return (time % duration) / duration;
    }

    private static int cycleIndex(float time, float duration) {
        return (int)(time / duration);
    }

    private static float clamp01(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    private static int scaleAlpha(int alpha, int scale) {
        // Integer division truncates, and the result is clamped to 0..255 even if the inputs are
        // out of range.
        return Math.max(0, Math.min(255, (alpha * scale) / 255));
    }

    /**
     * Within one step (time * speed, floored) the offset stays fixed, so alpha jumps at a rate set
     * by speed instead of changing every frame.
     */
    private static int applyAlphaFlicker(int alpha, long seed, int index, float time, float speed, float strength) {
        float clampedStrength = clamp01(strength);
        if (clampedStrength <= 0.0f) {
            // A strength of 0 or below turns off the flicker, and only the clamped alpha is
            // returned.
            return Math.max(0, Math.min(255, alpha));
        }

        int step = Math.max(0, (int)(time * Math.max(0.0f, speed)));
        java.util.Random random = new java.util.Random(seed ^ ((long)index * 7046029254386353131L)
                ^ ((long)step * 341873128712L));
        // Example: alpha 150 at strength 0.5 gives a range of 25, so the offset is uniform in
        // [-25, 25]. The range never drops below 1.
        int flickerRange = Math.max(1, (int)((alpha / 3.0f) * clampedStrength));
        int offset = random.nextInt(flickerRange * 2 + 1) - flickerRange;
        return Math.max(0, Math.min(255, alpha + offset));
    }
}
