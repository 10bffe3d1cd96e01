/*
 * Fires a volley of three jittered shots from a stand and pays for the whole volley once from a
 * single item stack. checkSpecificConditions requires the stack returned by func_184592_cb to hold
 * at least SHOT_COUNT items before it defers to LifeShot's own checks. standPerform runs the base
 * action and then continues only on a ServerWorld. There it charges stamina, takes SHOT_COUNT
 * items once and traces SHOT_COUNT rays from the aiming entity, each rotated by up to five degrees
 * about each axis. Each hit point is handed to onHit, with the shot drawn from the stand's own
 * position.
 */
package com.renlalia.geraddon.action.lifeshot;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class LifeShotMulti extends LifeShot {
    /**
     * This one value sets the minimum stack size, the number of items taken and the number of rays
     * fired, so changing it changes all three together.
     */
    private static final int SHOT_COUNT = 3;
    /**
     * This is the largest rotation, in degrees and in either direction, applied about the X axis;
     * the Y and Z constants below do the same for their axes.
     */
    private static final double RANDOM_ROT_X_DEGREES = 5.0D;
    private static final double RANDOM_ROT_Y_DEGREES = 5.0D;
    private static final double RANDOM_ROT_Z_DEGREES = 5.0D;

    public LifeShotMulti(LifeShot.Builder builder) {
        super(builder);
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        // The null and field_190931_a checks run before the count check, so an empty slot reports
        // no_offhand_item rather than no_enough_items.
        if (user.func_184592_cb() == null || user.func_184592_cb().func_77973_b() == Items.field_190931_a) {
            return conditionMessage("no_offhand_item");
        }
        ItemStack stack = user.func_184592_cb();
        // A stack of 2 fails here, because standPerform later consumes SHOT_COUNT (3) items.
        if (stack.func_190916_E() < SHOT_COUNT) {
            return conditionMessage("no_enough_items");
        }
        // LifeShot's own conditions are checked only after both item checks pass.
        return super.checkSpecificConditions(user, power, target);
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        // The base action runs before the side check; everything below it runs only on a
        // ServerWorld.
        performBaseAction(world, standEntity, userPower, task);
        if (world.func_201670_d() || !(world instanceof ServerWorld)) {
            return;
        }
        // Without the item nothing is charged or fired.
        if (!hasItemOnOffHand(userPower)) {
            return;
        }
        // Stamina is charged only when the cost is positive. A failed charge returns before
        // consumeOffhandItems, so a use that fails here loses no items.
        if (getCostToRender(userPower, null) > 0) {
            if (!userPower.consumeStamina(getCostToRender(userPower, null))) {
                return;
            }
        }
        // The items are taken once for the whole volley, and the same returned stack is passed to
        // every onHit call.
        ItemStack consumedItem = consumeOffhandItems(userPower, SHOT_COUNT);
        ServerWorld serverWorld = (ServerWorld) world;
        LivingEntity user = userPower.getUser();
        // Aiming uses the user when there is one and falls back to the stand, but every shot still
        // starts from the stand's point in start.
        Entity aimingEntity = user != null ? user : standEntity;
        Vector3d start = standEntity.func_174824_e(1.0F);
        Vector3d aimStart = aimingEntity.func_174824_e(1.0F);
        double range = getRange(standEntity);
        // The base direction is read once, so each shot jitters around the same aim instead of
        // drifting further with every shot.
        Vector3d baseLook = aimingEntity.func_70040_Z().func_72432_b();
        for (int i = 0; i < SHOT_COUNT; i++) {
            // Each iteration draws new angles from the world's Random, so the three rays spread
            // independently of one another.
            Vector3d shotLook = applyRandomRotation(baseLook, world.field_73012_v);
            Vector3d aimMaxEnd = aimStart.func_178787_e(shotLook.func_186678_a(range));
            Vector3d pointerEnd = traceToBlockAllowingTranslucent(serverWorld, aimingEntity, aimStart, aimMaxEnd);
            // Every shot is drawn from the stand's start to wherever its own ray stopped.
            onHit(serverWorld, standEntity, userPower, start, pointerEnd, consumedItem);
        }
    }

    /**
     * Three angles are drawn from func_82716_a with bounds of -5 and 5 degrees, converted to
     * radians and applied in X, Y, Z order. Reordering the rotations would change the result,
     * because rotations do not commute. If the rotated vector's func_189985_c falls below 1e-6,
     * the input is returned unchanged; otherwise the result goes through func_72432_b.
     */
    private static Vector3d applyRandomRotation(Vector3d vector, Random random) {
        double rotateX = Math.toRadians(MathHelper.func_82716_a(random, -RANDOM_ROT_X_DEGREES, RANDOM_ROT_X_DEGREES));
        double rotateY = Math.toRadians(MathHelper.func_82716_a(random, -RANDOM_ROT_Y_DEGREES, RANDOM_ROT_Y_DEGREES));
        double rotateZ = Math.toRadians(MathHelper.func_82716_a(random, -RANDOM_ROT_Z_DEGREES, RANDOM_ROT_Z_DEGREES));
        Vector3d rotated = rotateAroundX(vector, rotateX);
        rotated = rotateAroundY(rotated, rotateY);
        rotated = rotateAroundZ(rotated, rotateZ);
        return rotated.func_189985_c() < 1.0E-6D ? vector : rotated.func_72432_b();
    }

    /**
     * Rotates in the Y-Z plane and leaves x alone; for example, (0, 1, 0) at 90 degrees (cos 0,
     * sin 1) becomes (0, 0, 1).
     */
    private static Vector3d rotateAroundX(Vector3d vector, double radians) {
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double y = vector.field_72448_b * cos - vector.field_72449_c * sin;
        double z = vector.field_72448_b * sin + vector.field_72449_c * cos;
        return new Vector3d(vector.field_72450_a, y, z);
    }

    /**
     * Rotates in the X-Z plane and leaves y alone; with the signs used here, (1, 0, 0) at 90
     * degrees becomes (0, 0, 1).
     */
    private static Vector3d rotateAroundY(Vector3d vector, double radians) {
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double x = vector.field_72450_a * cos - vector.field_72449_c * sin;
        double z = vector.field_72450_a * sin + vector.field_72449_c * cos;
        return new Vector3d(x, vector.field_72448_b, z);
    }

    /**
     * Rotates in the X-Y plane and leaves z alone; for example, (1, 0, 0) at 90 degrees becomes
     * (0, 1, 0).
     */
    private static Vector3d rotateAroundZ(Vector3d vector, double radians) {
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double x = vector.field_72450_a * cos - vector.field_72448_b * sin;
        double y = vector.field_72450_a * sin + vector.field_72448_b * cos;
        return new Vector3d(x, y, vector.field_72449_c);
    }
}
