/*
 * Static helpers that append colored triangles to a BufferBuilder. Every corner goes through
 * vertex, which transforms the position by the matrix and clamps each channel to 0..255. Rings,
 * ribbons and cylinders are swept over angular segments, with each segment adding two triangles.
 * The solids rotate their local corners with rotate, fill faces through drawQuad and drawTriangle,
 * then outline each edge with a camera-facing strip from drawBillboardEdge. Vertices come in
 * groups of three with only position and color, so the caller's buffer must be begun to match.
 */
package com.renlalia.geraddon.vfx.evolution;

import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;

public final class EvolutionGeometry {

    private EvolutionGeometry() {}

    /**
     * Builds the side wall of a tube from y=0 up to height, with no caps. Unequal radii give a
     * tapered wall, and a topRadius of 0 gives a cone. With 4 segments the angles are 0, π/2, π
     * and 3π/2, and each segment emits 6 vertices, so 24 in total. Zero or negative segments draws
     * nothing.
     */
    public static void drawHollowCylinder(BufferBuilder buffer, Matrix4f matrix, float bottomRadius, float topRadius,
            float height, int segments, int bottomR, int bottomG, int bottomB, int bottomA, int topR, int topG,
            int topB, int topA) {
        float twoPi = (float) (Math.PI * 2.0);

        for (int i = 0; i < segments; i++) {
            // The last segment ends at t1 = 1, which is angle 2π, so the wall closes back onto
            // angle 0.
            float t0 = i / (float) segments;
            float t1 = (i + 1) / (float) segments;

            float angle0 = twoPi * t0;
            float angle1 = twoPi * t1;

            float bx0 = (float) Math.cos(angle0) * bottomRadius;
            float bz0 = (float) Math.sin(angle0) * bottomRadius;
            float bx1 = (float) Math.cos(angle1) * bottomRadius;
            float bz1 = (float) Math.sin(angle1) * bottomRadius;

            float tx0 = (float) Math.cos(angle0) * topRadius;
            float tz0 = (float) Math.sin(angle0) * topRadius;
            float tx1 = (float) Math.cos(angle1) * topRadius;
            float tz1 = (float) Math.sin(angle1) * topRadius;

            // The two triangles (b0, b1, t1) and (b0, t1, t0) share the diagonal from bottom-start
            // to top-end.
            vertex(buffer, matrix, bx0, 0.0f, bz0, bottomR, bottomG, bottomB, bottomA);
            vertex(buffer, matrix, bx1, 0.0f, bz1, bottomR, bottomG, bottomB, bottomA);
            vertex(buffer, matrix, tx1, height, tz1, topR, topG, topB, topA);

            vertex(buffer, matrix, bx0, 0.0f, bz0, bottomR, bottomG, bottomB, bottomA);
            vertex(buffer, matrix, tx1, height, tz1, topR, topG, topB, topA);
            vertex(buffer, matrix, tx0, height, tz0, topR, topG, topB, topA);
        }
    }

    /**
     * Draws a flat strip that winds around the Y axis, rising linearly from 0 to height over the
     * given number of turns. Its color moves from the start color to the end color along its
     * length.
     */
    public static void drawSpiralRibbon(BufferBuilder buffer, Matrix4f matrix, float radius, float width, float height,
            float turns, float startAngleDegrees, float rotation, boolean clockwise, int segments, int startR,
            int startG, int startB, int startA, int endR, int endG, int endB, int endA) {
        float halfWidth = width * 0.5f;
        float twoPi = (float) (Math.PI * 2.0);
        // Degrees are converted to radians, so 90 becomes π/2. rotation is added without
        // conversion, so it must already be in radians.
        float startAngle = (startAngleDegrees / 360.0f) * twoPi;
        float direction = clockwise ? -1.0f : 1.0f;

        for (int i = 0; i < segments; i++) {
            float t0 = i / (float) segments;
            float t1 = (i + 1) / (float) segments;

            // With turns 2 and 32 segments, each segment advances 2·2π/32 = π/8 radians.
            float angle0 = startAngle + rotation + direction * t0 * turns * twoPi;
            float angle1 = startAngle + rotation + direction * t1 * turns * twoPi;

            // The inner edge is clamped at the axis. For example, radius 1 with width 3 gives an
            // inner radius of 0 and an outer radius of 2.5.
            float innerRadius = Math.max(0.0f, radius - halfWidth);
            float outerRadius = radius + halfWidth;

            float innerX0 = (float) Math.cos(angle0) * innerRadius;
            float innerZ0 = (float) Math.sin(angle0) * innerRadius;
            float outerX0 = (float) Math.cos(angle0) * outerRadius;
            float outerZ0 = (float) Math.sin(angle0) * outerRadius;

            float innerX1 = (float) Math.cos(angle1) * innerRadius;
            float innerZ1 = (float) Math.sin(angle1) * innerRadius;
            float outerX1 = (float) Math.cos(angle1) * outerRadius;
            float outerZ1 = (float) Math.sin(angle1) * outerRadius;

            float y0 = height * t0;
            float y1 = height * t1;

            // The int cast truncates the blend. With start 255 and end 0, t 0.25 gives 191.25,
            // stored as 191. The last segment reaches t1 = 1, which is exactly the end color.
            int r0 = (int) (startR + (endR - startR) * t0);
            int g0 = (int) (startG + (endG - startG) * t0);
            int b0 = (int) (startB + (endB - startB) * t0);
            int a0 = (int) (startA + (endA - startA) * t0);

            int r1 = (int) (startR + (endR - startR) * t1);
            int g1 = (int) (startG + (endG - startG) * t1);
            int b1 = (int) (startB + (endB - startB) * t1);
            int a1 = (int) (startA + (endA - startA) * t1);

            vertex(buffer, matrix, innerX0, y0, innerZ0, r0, g0, b0, a0);
            vertex(buffer, matrix, outerX0, y0, outerZ0, r0, g0, b0, a0);
            vertex(buffer, matrix, outerX1, y1, outerZ1, r1, g1, b1, a1);

            vertex(buffer, matrix, innerX0, y0, innerZ0, r0, g0, b0, a0);
            vertex(buffer, matrix, outerX1, y1, outerZ1, r1, g1, b1, a1);
            vertex(buffer, matrix, innerX1, y1, innerZ1, r1, g1, b1, a1);
        }
    }

    /**
     * Draws a flat, single-colored annulus around the local origin, lying in the plane
     * perpendicular to normal and shifted along Y by y. Radius 2 with width 1 puts the inner edge
     * at 1.5 and the outer edge at 2.5.
     */
    public static void drawRing(BufferBuilder buffer, Matrix4f matrix, Vector3d normal, float radius, float width,
            float y, int segments, int r, int g, int b, int a) {
        float twoPi = (float) (Math.PI * 2.0);
        float halfWidth = width * 0.5f;
        float innerRadius = Math.max(0.0f, radius - halfWidth);
        float outerRadius = radius + halfWidth;

        // A near-zero normal falls back to straight up, so the ring always gets a usable axis.
        Vector3d axis = normal.func_72432_b();
        if (axis.func_189985_c() < 1.0e-6) {
            axis = new Vector3d(0.0, 1.0, 0.0);
        }

        // The helper must not be parallel to the axis, or the cross product below would vanish.
        // When the axis is within 0.999 of vertical, X is used instead of Y.
        Vector3d helper = Math.abs(axis.field_72448_b) > 0.999 ? new Vector3d(1.0, 0.0, 0.0)
                : new Vector3d(0.0, 1.0, 0.0);
        // For the axis (0,1,0), the helper (1,0,0) gives tangent (0,0,-1) and bitangent (-1,0,0),
        // so the ring lies in the XZ plane.
        Vector3d tangent = axis.func_72431_c(helper).func_72432_b();
        Vector3d bitangent = axis.func_72431_c(tangent).func_72432_b();

        for (int i = 0; i < segments; i++) {
            float t0 = i / (float) segments;
            float t1 = (i + 1) / (float) segments;
            float angle0 = twoPi * t0;
            float angle1 = twoPi * t1;

            float cos0 = (float) Math.cos(angle0);
            float sin0 = (float) Math.sin(angle0);
            float cos1 = (float) Math.cos(angle1);
            float sin1 = (float) Math.sin(angle1);

            // Each point is tangent·cos plus bitangent·sin, scaled by the inner or outer radius. y
            // is added only to the Y coordinate.
            float innerX0 = (float) (tangent.field_72450_a * cos0 * innerRadius
                    + bitangent.field_72450_a * sin0 * innerRadius);
            float innerY0 = y + (float) (tangent.field_72448_b * cos0 * innerRadius
                    + bitangent.field_72448_b * sin0 * innerRadius);
            float innerZ0 = (float) (tangent.field_72449_c * cos0 * innerRadius
                    + bitangent.field_72449_c * sin0 * innerRadius);
            float outerX0 = (float) (tangent.field_72450_a * cos0 * outerRadius
                    + bitangent.field_72450_a * sin0 * outerRadius);
            float outerY0 = y + (float) (tangent.field_72448_b * cos0 * outerRadius
                    + bitangent.field_72448_b * sin0 * outerRadius);
            float outerZ0 = (float) (tangent.field_72449_c * cos0 * outerRadius
                    + bitangent.field_72449_c * sin0 * outerRadius);

            float innerX1 = (float) (tangent.field_72450_a * cos1 * innerRadius
                    + bitangent.field_72450_a * sin1 * innerRadius);
            float innerY1 = y + (float) (tangent.field_72448_b * cos1 * innerRadius
                    + bitangent.field_72448_b * sin1 * innerRadius);
            float innerZ1 = (float) (tangent.field_72449_c * cos1 * innerRadius
                    + bitangent.field_72449_c * sin1 * innerRadius);
            float outerX1 = (float) (tangent.field_72450_a * cos1 * outerRadius
                    + bitangent.field_72450_a * sin1 * outerRadius);
            float outerY1 = y + (float) (tangent.field_72448_b * cos1 * outerRadius
                    + bitangent.field_72448_b * sin1 * outerRadius);
            float outerZ1 = (float) (tangent.field_72449_c * cos1 * outerRadius
                    + bitangent.field_72449_c * sin1 * outerRadius);

            vertex(buffer, matrix, innerX0, innerY0, innerZ0, r, g, b, a);
            vertex(buffer, matrix, outerX0, outerY0, outerZ0, r, g, b, a);
            vertex(buffer, matrix, outerX1, outerY1, outerZ1, r, g, b, a);

            vertex(buffer, matrix, innerX0, innerY0, innerZ0, r, g, b, a);
            vertex(buffer, matrix, outerX1, outerY1, outerZ1, r, g, b, a);
            vertex(buffer, matrix, innerX1, innerY1, innerZ1, r, g, b, a);
        }
    }

    /**
     * Draws one frame of a ring that grows while fading. Radius and width scale with phase, and
     * alpha falls from a to 0. For example, phase 0.25 with maxRadius 4, maxWidth 1 and a of 200
     * gives radius 1, width 0.25 and alpha 150. A phase of 1.5 is clamped to 1, so it draws at
     * alpha 0.
     */
    public static void drawExpandingRing(BufferBuilder buffer, Matrix4f matrix, Vector3d normal, float maxRadius,
            float maxWidth, float y, float phase, int segments, int r, int g, int b, int a) {
        float clampedPhase = Math.max(0.0f, Math.min(1.0f, phase));
        float radius = maxRadius * clampedPhase;
        float width = maxWidth * clampedPhase;
        int ringAlpha = a - (int) (a * clampedPhase);
        drawRing(buffer, matrix, normal, radius, width, y, segments, r, g, b, ringAlpha);
    }

    /**
     * Draws a cube of edge size, centered on the local origin and rotated, as six filled faces
     * followed by twelve edge strips. That is 36 face vertices plus 72 edge vertices.
     * cameraPosition must be in the same local space as the corners.
     */
    public static void drawOutlinedCube(BufferBuilder buffer, Matrix4f matrix, Vector3d cameraPosition, float size,
            float edgeWidth, Vector3d rotationDegrees, int faceR, int faceG, int faceB, int faceA, int r, int g, int b,
            int a) {
        float halfSize = size * 0.5f;
        // Indices 0-3 go around the bottom face at y = -halfSize, and corner i+4 sits directly
        // above corner i.
        Vector3d[] vertices = new Vector3d[] {
                rotate(new Vector3d(-halfSize, -halfSize, -halfSize), rotationDegrees),
                rotate(new Vector3d(halfSize, -halfSize, -halfSize), rotationDegrees),
                rotate(new Vector3d(halfSize, -halfSize, halfSize), rotationDegrees),
                rotate(new Vector3d(-halfSize, -halfSize, halfSize), rotationDegrees),
                rotate(new Vector3d(-halfSize, halfSize, -halfSize), rotationDegrees),
                rotate(new Vector3d(halfSize, halfSize, -halfSize), rotationDegrees),
                rotate(new Vector3d(halfSize, halfSize, halfSize), rotationDegrees),
                rotate(new Vector3d(-halfSize, halfSize, halfSize), rotationDegrees)
        };

        // Each face lists its corners in order around its perimeter, as drawQuad needs.
        drawQuad(buffer, matrix, vertices[0], vertices[1], vertices[2], vertices[3], faceR, faceG, faceB, faceA);
        drawQuad(buffer, matrix, vertices[4], vertices[7], vertices[6], vertices[5], faceR, faceG, faceB, faceA);
        drawQuad(buffer, matrix, vertices[0], vertices[4], vertices[5], vertices[1], faceR, faceG, faceB, faceA);
        drawQuad(buffer, matrix, vertices[1], vertices[5], vertices[6], vertices[2], faceR, faceG, faceB, faceA);
        drawQuad(buffer, matrix, vertices[2], vertices[6], vertices[7], vertices[3], faceR, faceG, faceB, faceA);
        drawQuad(buffer, matrix, vertices[3], vertices[7], vertices[4], vertices[0], faceR, faceG, faceB, faceA);

        int[][] edges = new int[][] {
                { 0, 1 }, { 1, 2 }, { 2, 3 }, { 3, 0 },
                { 4, 5 }, { 5, 6 }, { 6, 7 }, { 7, 4 },
                { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 }
        };

        for (int[] edge : edges) {
            drawBillboardEdge(buffer, matrix, vertices[edge[0]], vertices[edge[1]], cameraPosition, edgeWidth, r, g, b,
                    a);
        }
    }

    /**
     * Draws a regular tetrahedron centered on the origin, using alternate corners of a cube of
     * half-side scale. Any two corners differ by 2·scale in two coordinates, giving an edge of
     * 2√2·scale. So an edgeLength of 2√2 gives scale 1.
     */
    public static void drawOutlinedTriangularPyramid(BufferBuilder buffer, Matrix4f matrix, Vector3d cameraPosition,
            float edgeLength, float edgeWidth, Vector3d rotationDegrees, int faceR, int faceG, int faceB, int faceA,
            int r, int g, int b, int a) {
        double scale = edgeLength / (2.0 * Math.sqrt(2.0));
        Vector3d[] vertices = new Vector3d[] {
                rotate(new Vector3d(scale, scale, scale), rotationDegrees),
                rotate(new Vector3d(scale, -scale, -scale), rotationDegrees),
                rotate(new Vector3d(-scale, scale, -scale), rotationDegrees),
                rotate(new Vector3d(-scale, -scale, scale), rotationDegrees)
        };

        drawTriangle(buffer, matrix, vertices[0], vertices[1], vertices[2], faceR, faceG, faceB, faceA);
        drawTriangle(buffer, matrix, vertices[0], vertices[2], vertices[3], faceR, faceG, faceB, faceA);
        drawTriangle(buffer, matrix, vertices[0], vertices[3], vertices[1], faceR, faceG, faceB, faceA);
        drawTriangle(buffer, matrix, vertices[1], vertices[3], vertices[2], faceR, faceG, faceB, faceA);

        int[][] edges = new int[][] {
                { 0, 1 }, { 0, 2 }, { 0, 3 },
                { 1, 2 }, { 2, 3 }, { 3, 1 }
        };

        for (int[] edge : edges) {
            drawBillboardEdge(buffer, matrix, vertices[edge[0]], vertices[edge[1]], cameraPosition, edgeWidth, r, g, b,
                    a);
        }
    }

    /**
     * Emits one triangle with its apex at apexPosition and its base height below it along local
     * -Y, spread along local X. Only the offsets are rotated, so the triangle turns about its
     * apex. With baseLength 2, height 3 and no rotation, the base corners are at apexPosition +
     * (±1,-3,0).
     */
    public static void drawIsoscelesTriangle(BufferBuilder buffer, Matrix4f matrix, Vector3d apexPosition,
            float baseLength, float height, Vector3d rotationDegrees, int apexR, int apexG, int apexB, int apexA,
            int baseR, int baseG, int baseB, int baseA) {
        float halfBase = baseLength * 0.5f;
        Vector3d apex = apexPosition.func_178787_e(rotate(new Vector3d(0.0, 0.0, 0.0), rotationDegrees));
        Vector3d baseLeft = apexPosition.func_178787_e(rotate(new Vector3d(-halfBase, -height, 0.0), rotationDegrees));
        Vector3d baseRight = apexPosition.func_178787_e(rotate(new Vector3d(halfBase, -height, 0.0), rotationDegrees));

        vertex(buffer, matrix, (float) apex.field_72450_a, (float) apex.field_72448_b, (float) apex.field_72449_c,
                apexR, apexG, apexB, apexA);
        vertex(buffer, matrix, (float) baseLeft.field_72450_a, (float) baseLeft.field_72448_b,
                (float) baseLeft.field_72449_c, baseR, baseG, baseB, baseA);
        vertex(buffer, matrix, (float) baseRight.field_72450_a, (float) baseRight.field_72448_b,
                (float) baseRight.field_72449_c, baseR, baseG, baseB, baseA);
    }

    /**
     * Every vertex passes through here, so color channels are clamped: 300 becomes 255 and -10
     * becomes 0.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, float z, int r, int g, int b,
            int a) {
        buffer.func_227888_a_(matrix, x, y, z).func_225586_a_(clamp255(r), clamp255(g), clamp255(b), clamp255(a))
                .func_181675_d();
    }

    private static int clamp255(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * Splits the quad along its a–c diagonal. The corners must follow the perimeter, or the two
     * triangles overlap and leave a gap.
     */
    private static void drawQuad(BufferBuilder buffer, Matrix4f matrix, Vector3d a, Vector3d b, Vector3d c, Vector3d d,
            int r, int g, int blue, int alpha) {
        drawTriangle(buffer, matrix, a, b, c, r, g, blue, alpha);
        drawTriangle(buffer, matrix, a, c, d, r, g, blue, alpha);
    }

    private static void drawTriangle(BufferBuilder buffer, Matrix4f matrix, Vector3d a, Vector3d b, Vector3d c, int r,
            int g, int blue, int alpha) {
        vertex(buffer, matrix, (float) a.field_72450_a, (float) a.field_72448_b, (float) a.field_72449_c, r, g, blue,
                alpha);
        vertex(buffer, matrix, (float) b.field_72450_a, (float) b.field_72448_b, (float) b.field_72449_c, r, g, blue,
                alpha);
        vertex(buffer, matrix, (float) c.field_72450_a, (float) c.field_72448_b, (float) c.field_72449_c, r, g, blue,
                alpha);
    }

    /**
     * Draws a segment as a strip of the given width, turned toward the camera, using two
     * triangles.
     */
    private static void drawBillboardEdge(BufferBuilder buffer, Matrix4f matrix, Vector3d start, Vector3d end,
            Vector3d cameraPosition, float width, int r, int g, int b, int a) {
        Vector3d edge = end.func_178788_d(start);
        // A zero-length edge has no direction, so nothing is drawn.
        if (edge.func_189985_c() < 1.0e-6) {
            return;
        }

        Vector3d midpoint = start.func_178787_e(end).func_186678_a(0.5);
        Vector3d view = cameraPosition.func_178788_d(midpoint);
        // If the camera sits on the midpoint there is no view direction, so +Z is used.
        if (view.func_189985_c() < 1.0e-6) {
            view = new Vector3d(0.0, 0.0, 1.0);
        }

        Vector3d side = edge.func_72432_b().func_72431_c(view.func_72432_b());
        // Looking straight along the edge leaves no side vector, so a fixed helper supplies a
        // perpendicular.
        if (side.func_189985_c() < 1.0e-6) {
            Vector3d fallback = Math.abs(edge.func_72432_b().field_72448_b) > 0.999 ? new Vector3d(1.0, 0.0, 0.0)
                    : new Vector3d(0.0, 1.0, 0.0);
            side = edge.func_72432_b().func_72431_c(fallback);
        }

        // Each long side lies width/2 from the line, so width 0.1 puts the sides 0.05 either way.
        Vector3d offset = side.func_72432_b().func_186678_a(width * 0.5);
        Vector3d startA = start.func_178787_e(offset);
        Vector3d startB = start.func_178788_d(offset);
        Vector3d endA = end.func_178787_e(offset);
        Vector3d endB = end.func_178788_d(offset);

        vertex(buffer, matrix, (float) startA.field_72450_a, (float) startA.field_72448_b, (float) startA.field_72449_c,
                r, g, b, a);
        vertex(buffer, matrix, (float) startB.field_72450_a, (float) startB.field_72448_b, (float) startB.field_72449_c,
                r, g, b, a);
        vertex(buffer, matrix, (float) endB.field_72450_a, (float) endB.field_72448_b, (float) endB.field_72449_c, r, g,
                b, a);

        vertex(buffer, matrix, (float) startA.field_72450_a, (float) startA.field_72448_b, (float) startA.field_72449_c,
                r, g, b, a);
        vertex(buffer, matrix, (float) endB.field_72450_a, (float) endB.field_72448_b, (float) endB.field_72449_c, r, g,
                b, a);
        vertex(buffer, matrix, (float) endA.field_72450_a, (float) endA.field_72448_b, (float) endA.field_72449_c, r, g,
                b, a);
    }

    /**
     * Rotates about the origin by degrees: x is pitch about X, then y is yaw about Y, then z is
     * roll about Z. For example, (0,1,0) with pitch 90 becomes (0,0,1), and yaw 90 then turns it
     * to (1,0,0).
     */
    private static Vector3d rotate(Vector3d point, Vector3d rotationDegrees) {
        double x = point.field_72450_a;
        double y = point.field_72448_b;
        double z = point.field_72449_c;

        double pitch = Math.toRadians(rotationDegrees.field_72450_a);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        double tempY = y * cosPitch - z * sinPitch;
        double tempZ = y * sinPitch + z * cosPitch;
        y = tempY;
        z = tempZ;

        double yaw = Math.toRadians(rotationDegrees.field_72448_b);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double tempX = x * cosYaw + z * sinYaw;
        tempZ = -x * sinYaw + z * cosYaw;
        x = tempX;
        z = tempZ;

        double roll = Math.toRadians(rotationDegrees.field_72449_c);
        double cosRoll = Math.cos(roll);
        double sinRoll = Math.sin(roll);
        double finalX = x * cosRoll - y * sinRoll;
        double finalY = x * sinRoll + y * cosRoll;

        return new Vector3d(finalX, finalY, z);
    }
}
