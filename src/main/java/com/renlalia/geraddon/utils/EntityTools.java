/*
 * Stateless helpers on entities. Two look up an entity by id and return its position or its
 * horizontal facing as an Optional that is empty when the world or entity is null. The third moves
 * an entity to a random point inside a sphere around where it stands.
 */
package com.renlalia.geraddon.utils;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public final class EntityTools {

    private EntityTools() {
    }

    public static Optional<Vector3d> getEntityPosition(World world, int entityId) {
        if (world == null) {
            return Optional.empty();
        }
        Entity entity = world.func_73045_a(entityId);
        return entity == null ? Optional.empty() : Optional.of(entity.func_213303_ch());
    }

    public static Optional<Vector3d> getEntityPosition(World world, int entityId, float partialTicks) {
        if (world == null) {
            return Optional.empty();
        }
        Entity entity = world.func_73045_a(entityId);
        if (entity == null) {
            return Optional.empty();
        }

        // Each axis blends the stored field toward the entity's current value by partialTicks. For
        // example, a field of 10, a current value of 12 and t = 0.25 give 10 + 2 × 0.25 = 10.5; t
        // = 0 gives the field and t = 1 gives the current value.
        double x = entity.field_70142_S + (entity.func_226277_ct_() - entity.field_70142_S) * partialTicks;
        double y = entity.field_70137_T + (entity.func_226278_cu_() - entity.field_70137_T) * partialTicks;
        double z = entity.field_70136_U + (entity.func_226281_cx_() - entity.field_70136_U) * partialTicks;
        return Optional.of(new Vector3d(x, y, z));
    }

    public static Optional<Vector3d> getEntityHorizontalLook(World world, int entityId, float partialTicks) {
        if (world == null) {
            return Optional.empty();
        }
        Entity entity = world.func_73045_a(entityId);
        if (entity == null) {
            return Optional.empty();
        }

        // The yaw is interpolated the same way, then turned into a flat direction with y = 0. Yaw
        // 0 gives (0, 0, 1), and yaw 90 gives (-1, 0, 0).
        float yRot = entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partialTicks;
        double yawRadians = Math.toRadians(yRot);
        double x = -Math.sin(yawRadians);
        double z = Math.cos(yawRadians);
        Vector3d look = new Vector3d(x, 0.0D, z);
        // sin² + cos² = 1, so the vector already has length 1 before func_72432_b is applied.
        return Optional.of(look.func_72432_b());
    }

    public static void teleportRandomlyInRadius(LivingEntity entity, double radius) {
        if (entity == null) {
            return;
        }
        // A negative radius is clamped to 0, which leaves the distance at 0 and puts the target at
        // the entity's own coordinates.
        double safeRadius = Math.max(0.0D, radius);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // theta is uniform around the vertical axis and cosPhi is uniform in [-1, 1), which
        // spreads directions evenly over a sphere. The y offset can be negative, so the target can
        // lie below the start.
        double theta = random.nextDouble() * 2.0D * Math.PI;
        double cosPhi = random.nextDouble(-1.0D, 1.0D);
        double sinPhi = Math.sqrt(1.0D - cosPhi * cosPhi);
        // The cube root spreads points evenly through the ball's volume rather than crowding them
        // at the centre. For example, u = 0.125 gives cbrt 0.5, so half the radius.
        double distance = Math.cbrt(random.nextDouble()) * safeRadius;

        double x = entity.func_226277_ct_() + distance * sinPhi * Math.cos(theta);
        double y = entity.func_226278_cu_() + distance * cosPhi;
        double z = entity.func_226281_cx_() + distance * sinPhi * Math.sin(theta);
        entity.func_70634_a(x, y, z);
    }
}
