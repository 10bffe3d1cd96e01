/*
 * A stand action that fires a beam on the server: it charges the configured stamina and one
 * off-hand item, aims from the user's eyes up to ten times the stand's effective range, and passes
 * through air and non-solid blocks. Living entities near the segment from the stand's eyes to that
 * point are damaged, up to maxPierceTargets of them, nearest first. Each shot sends a beam packet
 * to the dimension. The consumed item is then dropped at the beam end and handed to Gold
 * Experience's create-lifeform action. Transformation entities that appear there are set to track
 * the first entity hit.
 */
package com.renlalia.geraddon.action.lifeshot;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.config.ActionConfigField;
import com.github.standobyte.jojo.action.stand.GoldExperienceCreateLifeform;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.GETransformationEntity;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.init.power.stand.ModStandsInit;
import com.github.standobyte.jojo.network.NetworkUtil;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.util.mc.entitysubtype.EntitySubtype;
import com.renlalia.geraddon.network.NetworkHandler;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class LifeShot extends StandEntityAction {
    /**
     * Taken from the builder. getStaminaCost reports zero, so this amount is charged only inside
     * standPerform, once an off-hand item is known to be present.
     */
    private final float configuredStaminaCost;
    /**
     * Passed as the last argument of every LifeShotS2CPacket this action sends.
     */
    private final int SHOT_TTL_TICKS = 16;
    /**
     * Cap on damaged entities; when more are found along the beam, the drawn beam is shortened to
     * end at the last one kept.
     */
    @ActionConfigField
    private final int maxPierceTargets = 8;

    public LifeShot(LifeShot.Builder builder) {
        super(builder);
        this.configuredStaminaCost = builder.configuredStaminaCost;
    }

    /**
     * Returning zero, together with staminaConsumedDifferently and the explicit consumeStamina
     * call in standPerform, keeps the cost from being charged up front.
     */
    public float getStaminaCost(IStandPower power) {
        return 0f;
    }

    @Override
    public float getCostToRender(IStandPower power, ActionTarget target) {
        return this.configuredStaminaCost;
    }

    public boolean staminaConsumedDifferently(IStandPower power) {
        return true;
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        // Fails with the "no_offhand_item" message when the off-hand holds air; otherwise the
        // parent's checks decide.
        if (user.func_184592_cb() != null && user.func_184592_cb().func_77973_b() != Items.field_190931_a) {
            return super.checkSpecificConditions(user, power, target);
        }
        return this.conditionMessage("no_offhand_item");
    }

    protected boolean hasItemOnOffHand(IStandPower power) {
        LivingEntity user = power.getUser();
        if (user == null) return false;
        ItemStack stack = user.func_184592_cb();
        // A creative player passes even with an empty off hand; consumeOneOffhandItem then returns
        // an empty stack, so the beam still fires but no lifeform is made.
        if (user instanceof PlayerEntity && ((PlayerEntity) user).func_184812_l_()) {
            return true;
        }
        return stack != null && stack.func_77973_b() != Items.field_190931_a && !stack.func_190926_b();
    }

    protected ItemStack consumeOneOffhandItem(IStandPower power) {
        LivingEntity user = power.getUser();
        if (user == null) return ItemStack.field_190927_a;
        ItemStack offhand = user.func_184592_cb();
        if (offhand == null || offhand.func_77973_b() == Items.field_190931_a || offhand.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        // Creative players lose nothing, and the returned copy keeps the whole stack's count;
        // onHit later trims its own copy to one.
        if (user instanceof PlayerEntity && ((PlayerEntity) user).func_184812_l_()) {
            return offhand.func_77946_l();
        }
        // Survival case: a stack of 5 yields a copy of size 1 and leaves 4 in the off hand.
        ItemStack oneItem = offhand.func_77946_l();
        oneItem.func_190920_e(1);
        offhand.func_190918_g(1);
        return oneItem;
    }

    /**
     * Removes up to count items one at a time, then returns whatever is left in the off hand, or
     * an empty stack.
     */
    protected ItemStack consumeOffhandItems(IStandPower power, int count) {
        for (int i = 0; i < count; i++) {
            this.consumeOneOffhandItem(power);
        }
        LivingEntity user = power.getUser();
        if (user == null) return ItemStack.field_190927_a;
        return user.func_184592_cb() == null ? ItemStack.field_190927_a : user.func_184592_cb();
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        // The base action runs on both sides before the server-only beam logic.
        this.performBaseAction(world, standEntity, userPower, task);
        if (world.func_201670_d() || !(world instanceof ServerWorld)) {
            return;
        }
        if (!this.hasItemOnOffHand(userPower)) return;
        // Stamina is charged before the item, so a failed charge leaves the off-hand item
        // untouched; a cost of zero skips the stamina call entirely.
        if (this.configuredStaminaCost > 0f && !userPower.consumeStamina(this.configuredStaminaCost)) return;
        ItemStack consumedItem = this.consumeOneOffhandItem(userPower);
        ServerWorld serverWorld = (ServerWorld)world;
        LivingEntity user = userPower.getUser();
        // Aim follows the user's eyes and look direction, while the beam itself starts at the
        // stand's eyes.
        Entity aimingEntity = user != null ? user : standEntity;
        Vector3d start = standEntity.func_174824_e(1.0F);
        double range = this.getRange(standEntity);
        Vector3d aimStart = aimingEntity.func_174824_e(1.0F);
        Vector3d aimMaxEnd = aimStart.func_178787_e(aimingEntity.func_70040_Z().func_186678_a(range));
        // The aim ray stops at the first block that is not pierceable, or runs the full range.
        Vector3d pointerEnd = this.traceToBlockAllowingTranslucent(serverWorld, aimingEntity, aimStart, aimMaxEnd);
        this.onHit(serverWorld, standEntity, userPower, start, pointerEnd, consumedItem);
    }

    protected void onHit(ServerWorld world, StandEntity standEntity, IStandPower userPower, Vector3d start, Vector3d pointerEnd, ItemStack consumedItem) {
        LivingEntity user = userPower.getUser();

        Vector3d beamEnd = pointerEnd;
        // All candidates are collected first so that the cap below can also move the beam end.
        List<LivingEntity> piercedAll = this.getPiercedTargets(world, standEntity, user, start, pointerEnd, Integer.MAX_VALUE);
        List<LivingEntity> piercedTargets = piercedAll;
        if (piercedAll.size() > this.maxPierceTargets) {
            // For example, with 10 entities found, the first 8 are kept and the beam ends at the
            // point on the line nearest the 8th one's center.
            piercedTargets = new ArrayList(piercedAll.subList(0, this.maxPierceTargets));
            beamEnd = this.getEntityBeamEnd(piercedTargets.get(this.maxPierceTargets - 1), start, pointerEnd);
        }

        LivingEntity primaryHit = piercedTargets.isEmpty() ? null : piercedTargets.get(0);
        if (!piercedTargets.isEmpty()) {
            Entity source = user != null ? user : standEntity;
            float damage = this.getDamage(standEntity);

            for(LivingEntity target : piercedTargets) {
                if (!target.equals(user) && !target.equals(standEntity)) {
                    target.func_70097_a(DamageSource.func_76354_b(standEntity, source), damage);
                }
            }
        }

        // Sent even when nothing is hit, carrying the dimension id and the possibly shortened beam
        // end.
        NetworkHandler.sendToDimension(world, new LifeShotS2CPacket(world.func_234923_W_().func_240901_a_(), start, beamEnd, SHOT_TTL_TICKS));
        // No lifeform is made when the consumed stack is empty, as happens for a creative player
        // with an empty off hand, or when the user is not a player.
        if (!consumedItem.func_190926_b() && user instanceof PlayerEntity) {
            EntitySubtype<?> chosenType = GoldExperienceCreateLifeform.getChosenEntityType((PlayerEntity)user);
            if (chosenType == null) return;
            AxisAlignedBB searchBox = (new AxisAlignedBB(beamEnd, beamEnd)).func_186662_g(6.0D);
            // Ids of transformation entities already within 6 blocks of the beam end are recorded,
            // so that only ones created by this shot are retargeted.
            Set<Integer> oldTfIds = new HashSet();

            for(GETransformationEntity tf : world.func_217357_a(GETransformationEntity.class, searchBox)) {
                oldTfIds.add(tf.func_145782_y());
            }

            ItemStack oneItem = consumedItem.func_77946_l();
            oneItem.func_190920_e(1);
            // A single item is spawned motionless at the beam end to serve as the target of the
            // create-lifeform action.
            ItemEntity tempItem = new ItemEntity(world, beamEnd.field_72450_a, beamEnd.field_72448_b, beamEnd.field_72449_c, oneItem);
            tempItem.func_213317_d(Vector3d.field_186680_a);
            world.func_217376_c(tempItem);
            ActionTarget target = new ActionTarget(tempItem);
            // Extra data for perform: the chosen subtype, then an absent UUID, each written
            // through writeOptionally.
            PacketBuffer packet = new PacketBuffer(Unpooled.buffer());
            NetworkUtil.writeOptionally(packet, chosenType, (entitySubtype, pb) -> entitySubtype.toBuf(pb));
            NetworkUtil.writeOptionally(packet, (UUID) null, (uuid, pb) -> pb.func_179252_a(uuid));
            GoldExperienceCreateLifeform geCreate = (GoldExperienceCreateLifeform) ModStandsInit.GOLD_EXPERIENCE_CREATE_LIFEFORM.get();
            geCreate.perform(world, user, userPower, target, packet);
            // primaryHit is null when nothing was hit, so the new lifeforms get no follow target.
            if (!(primaryHit instanceof LivingEntity)) {
                return;
            }

            UUID hitUuid = primaryHit.func_110124_au();

            // Entities missing from oldTfIds are the ones the create action just made; each is set
            // to aggressively track the first entity hit, on behalf of the user.
            for(GETransformationEntity tf : world.func_217357_a(GETransformationEntity.class, searchBox)) {
                if (!oldTfIds.contains(tf.func_145782_y())) {
                    tf.getTfSourceData().withFollowTarget(hitUuid, GETransformationEntity.FollowTargetMode.AGGRO_TRACK, user);
                }
            }
        }
    }

    protected Vector3d traceToBlockAllowingTranslucent(ServerWorld world, Entity shooter, Vector3d start, Vector3d maxEnd) {
        Vector3d dir = maxEnd.func_178788_d(start);
        // A zero-length aim gives no direction to step along, so the maximum end is used.
        if (dir.func_189985_c() < 1.0E-6D) return maxEnd;
        dir = dir.func_72432_b();
        Vector3d curStart = start;

        // Each pass-through restarts the trace 0.01 past where the ray leaves the hit block so the
        // same block is not hit again. After 64 passes the maximum end is used.
        for(int i = 0; i < 64; ++i) {
            BlockRayTraceResult blockHit = world.func_217299_a(new RayTraceContext(curStart, maxEnd, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, shooter));
            if (blockHit.func_216346_c() == RayTraceResult.Type.MISS) return maxEnd;
            BlockState state = world.func_180495_p(blockHit.func_216350_a());
            if (!this.isPierceableTranslucentBlock(state)) {
                // The first non-pierceable block stops the beam at the exact point where it was
                // hit.
                return blockHit.func_216347_e();
            }

            // Traced back from the maximum end, the block's box is entered where the ray leaves it.
            // No such point means the maximum end lies inside the block.
            Optional<Vector3d> exit = new AxisAlignedBB(blockHit.func_216350_a()).func_216365_b(maxEnd, blockHit.func_216347_e());
            if (!exit.isPresent()) return maxEnd;
            curStart = exit.get().func_178787_e(dir.func_186678_a(0.01D));
        }

        return maxEnd;
    }

    private boolean isPierceableTranslucentBlock(BlockState state) {
        // Air or a non-solid state lets the beam continue through the block.
        return state.func_196958_f() || !state.func_200132_m();
    }

    private List<LivingEntity> getPiercedTargets(ServerWorld world, StandEntity standEntity, LivingEntity user, Vector3d start, Vector3d end, int maxTargets) {
        // A non-positive cap or a start and end that almost coincide yield no targets.
        if (maxTargets <= 0) return new ArrayList();
        Vector3d delta = end.func_178788_d(start);
        double lineLenSqr = delta.func_189985_c();
        if (lineLenSqr < 1.0E-6D) return new ArrayList();
        // The segment's bounds grown by one block on each side. Candidates exclude the stand, the
        // user, dead entities and entities that cannot be collided with.
        AxisAlignedBB searchBox = (new AxisAlignedBB(start, end)).func_186662_g(1.0D);
        List<LivingEntity> candidates = world.func_175647_a(LivingEntity.class, searchBox, (living) -> living != standEntity && living != user && living.func_70089_S() && living.func_70067_L());
        List<LivingEntity> hits = new ArrayList();
        // Sorted by where each bounding-box center projects onto the line, so hits come nearest to
        // the start first.
        candidates.sort(Comparator.comparingDouble((living) -> {
            return this.getProjectionT(start, delta, lineLenSqr, living.func_174813_aQ().func_189972_c());
        }));

        for(LivingEntity entity : candidates) {
            Vector3d toEntity = entity.func_174813_aQ().func_189972_c().func_178788_d(start);
            // t is 0 at start and 1 at end; centers projecting before the start or past the end
            // are skipped even if their box touches the segment.
            double t = toEntity.func_72430_b(delta) / lineLenSqr;
            if (t < 0.0D) continue;

            if (t > 1.0D) continue;

            Vector3d closestPoint = start.func_178787_e(delta.func_186678_a(t));
            double closestSquaredDistance = distanceToAabbSqr(entity.func_174813_aQ(), closestPoint);
            // 0.5625 is 0.75 squared: a hit needs the box within 0.75 blocks of the line point
            // nearest its center.
            if (closestSquaredDistance <= 0.5625D) {
                hits.add(entity);
                if (hits.size() >= maxTargets) return hits;
            }
        }

        return hits;
    }

    private double getProjectionT(Vector3d start, Vector3d delta, double lineLenSqr, Vector3d point) {
        return point.func_178788_d(start).func_72430_b(delta) / lineLenSqr;
    }

    /**
     * Projects the entity's center onto the line and clamps t to the segment; for example, t of
     * 1.3 gives the end point itself.
     */
    private Vector3d getEntityBeamEnd(LivingEntity entity, Vector3d start, Vector3d end) {
        Vector3d delta = end.func_178788_d(start);
        double lenSqr = delta.func_189985_c();
        if (lenSqr < 1.0E-6D) return entity.func_174813_aQ().func_189972_c();
        double t = this.getProjectionT(start, delta, lenSqr, entity.func_174813_aQ().func_189972_c());
        t = Math.max(0.0D, Math.min(1.0D, t));
        return start.func_178787_e(delta.func_186678_a(t));
    }

    protected double getRange(StandEntity standEntity) {
        // For example, a maximum effective range of 5 gives a 50-block aim ray.
        return 10.0D * standEntity.getMaxEffectiveRange();
    }

    private float getDamage(StandEntity standEntity) {
        return (float)standEntity.getAttackDamage();
    }

    /**
     * Squared distance from a point to a box, zero when the point is inside; for example, a box
     * spanning x 0 to 1 and a point at x 1.5 give dx 0.5 and 0.25.
     */
    private static double distanceToAabbSqr(AxisAlignedBB box, Vector3d point) {
        double dx = 0.0D;
        if (point.field_72450_a < box.field_72340_a) {
            dx = box.field_72340_a - point.field_72450_a;
        } else if (point.field_72450_a > box.field_72336_d) {
            dx = point.field_72450_a - box.field_72336_d;
        }

        double dy = 0.0D;
        if (point.field_72448_b < box.field_72338_b) {
            dy = box.field_72338_b - point.field_72448_b;
        } else if (point.field_72448_b > box.field_72337_e) {
            dy = point.field_72448_b - box.field_72337_e;
        }

        double dz = 0.0D;
        if (point.field_72449_c < box.field_72339_c) {
            dz = box.field_72339_c - point.field_72449_c;
        } else if (point.field_72449_c > box.field_72334_f) {
            dz = point.field_72449_c - box.field_72334_f;
        }

        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * standPerform is overridden, so the parent's behaviour is reached only through this call.
     */
    protected void performBaseAction(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        super.standPerform(world, standEntity, userPower, task);
    }

    /**
     * staminaCost is recorded here as well as in the parent builder, so the LifeShot constructor
     * can read it.
     */
    public static class Builder extends LifeShot.AbstractBuilder<LifeShot.Builder> {
        protected float configuredStaminaCost = 0f;

        @Override
        public LifeShot.Builder staminaCost(float staminaCost) {
            super.staminaCost(staminaCost);
            this.configuredStaminaCost = staminaCost;
            return this.getThis();
        }

        @Override
        protected LifeShot.Builder getThis() {
            return this;
        }
    }

    /**
     * The self-typed generic parameter lets chained builder calls return the concrete builder
     * type.
     */
    public static abstract class AbstractBuilder<T extends LifeShot.AbstractBuilder<T>> extends StandEntityAction.AbstractBuilder<T> {

    }
}
