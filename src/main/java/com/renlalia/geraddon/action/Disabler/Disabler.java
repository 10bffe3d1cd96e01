/*
 * Server-side stand action that checks and spends its own stamina cost, sends two domain effect
 * layers centred on the user, then hands every living entity in a cube around the user, except the
 * user and its stand, to DisablerHandler.disable. The stamina cost comes from the builder and is
 * kept apart from the framework's cost, so it is charged once inside standPerform. The disable
 * duration is not passed along: DisablerHandler reads it later through the action registered as
 * GER_DISABLER.
 */
package com.renlalia.geraddon.action.Disabler;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.config.ActionConfigField;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.renlalia.geraddon.vfx.domain.DomainUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Stand action run on the server. It charges its own stamina, sends a two-layer area effect, then
 * disables every living entity in a cube around the user but the user and its stand.
 */
public class Disabler extends StandEntityAction {

    private static final ResourceLocation DISABLER_VFX_TEXTURE1 =
            new ResourceLocation("geraddon", "textures/effect/disabler.png");
    private static final ResourceLocation DISABLER_VFX_TEXTURE2 =
            new ResourceLocation("geraddon", "textures/effect/disabler2.png");

    /**
     * Visual radius only. The entities affected are chosen with disablerRadius, so the drawn area
     * is far smaller than the 128-block half-width cube.
     */
    private static final float DEFAULT_DISABLER_VFX_RADIUS = 20.0F;
    private static final int DISABLER_VFX_EXPAND_TICKS = 8;
    private static final int DISABLER_VFX_CLOSE_TICKS = 0;
    private static final int DISABLER_VFX_FADE_IN_TICKS = 8;
    private static final int DISABLER_VFX_FADE_OUT_TICKS = 4;
    private static final int DISABLER_VFX_MIN_KEEP_TICKS = 0;
    private static final boolean DISABLER_HIDE_BLOCK_RENDERING = false;
    private static final float CHUNK_TO_BLOCK_SCALE = 16.0F;
    @ActionConfigField
    private final int disablerDurationTick;
    /**
     * Half the side length of the cube searched in addDisableTag: 128 gives a cube 256 blocks wide
     * centred on the user.
     */
    @ActionConfigField
    private final int disablerRadius=128;
    /**
     * Copy of the builder's staminaCost, used by the condition check, the render cost and the
     * charge in standPerform; 0 turns all three off.
     */
    private final float configuredStaminaCost;

    public static final String DISABLER_TAG="ger_disabler";
    public static final String DISABLER_TICK="disable_tick";
    public static final String DISABLER_END_TICK="disable_end_tick";

    public Disabler(Disabler.Builder builder) {
        super(builder);
        this.disablerDurationTick = builder.disablerDurationTick;
        this.configuredStaminaCost = builder.configuredStaminaCost;
    }


    public int getDisablerDurationTick() {
        return disablerDurationTick;
    }

    /**
     * Reports zero while staminaConsumedDifferently returns true; the real charge of
     * configuredStaminaCost happens in standPerform after the client-side return.
     */
    public float getStaminaCost(IStandPower power) {
        return 0.0F;
    }

    @Override
    public float getCostToRender(IStandPower power, ActionTarget target) {
        return configuredStaminaCost;
    }

    public boolean staminaConsumedDifferently(IStandPower power) {
        return true;
    }


    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        // Blocks only when a positive cost is set, the power uses stamina and too little is left:
        // cost 50 with 30 stamina gives no_stamina, and cost 0 never blocks.
        if (configuredStaminaCost > 0.0F
                && power.usesStamina()
                && power.getStamina() < configuredStaminaCost) {
            return conditionMessage("no_stamina");
        }
        return super.checkSpecificConditions(user, power, target);
    }

    @Override
    public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
        super.standPerform(world, standEntity, userPower, task);

        if (world.isClientSide()) {
            return;
        }

        // If consumeStamina refuses the charge, nothing is drawn and no one is disabled.
        if (configuredStaminaCost > 0.0F
                && !userPower.consumeStamina(configuredStaminaCost)) {
            return;
        }

        drawDisablerVfx(
                world,
                standEntity,
                standEntity.getUser(),
                DEFAULT_DISABLER_VFX_RADIUS, //半径
                DISABLER_VFX_MIN_KEEP_TICKS,
                DISABLER_VFX_EXPAND_TICKS,
                DISABLER_VFX_CLOSE_TICKS,
                DISABLER_VFX_FADE_IN_TICKS,
                DISABLER_VFX_FADE_OUT_TICKS,
                DISABLER_HIDE_BLOCK_RENDERING
        );

        // The cube centres on the user's position, not the stand's, and the float cast feeds
        // disablerRadius into the box bounds.
        addDisableTag(world,userPower,userPower.getUser().position(),(float) disablerRadius);
    }

    private void addDisableTag(World world, IStandPower power,Vector3d pos, float radius) {
        if(world.isClientSide) return;

        AxisAlignedBB aabb = new AxisAlignedBB(pos.x - radius, pos.y - radius, pos.z - radius,
                pos.x + radius, pos.y + radius, pos.z + radius);

        List<LivingEntity> entities = world.getEntitiesOfClass(LivingEntity.class, aabb);

        for(LivingEntity entity :entities) {
            // The user and its manifested stand are skipped. Every other living entity in the box
            // goes to the one-argument disable, including ones already disabled, which restarts
            // their timer and clears any explicit end tick.
            if(entity.equals(power.getUser()) || entity.equals(power.getStandManifestation())) continue;
            DisablerHandler.disable(entity);
        }
    }


    public void drawDisablerVfx(
            World world,
            StandEntity standEntity,
            LivingEntity user,
            float VfxRadius,
            int keepTicks,
            int expandTicks,
            int closeTicks,
            int fadeInTicks,
            int fadeOutTicks,
            boolean hideBlockRendering
    ) {
        // Only the server sends layers, and a non-positive radius sends nothing.
        if (world.isClientSide || !(world instanceof ServerWorld)) {
            return;
        }

        if (VfxRadius <= 0.0F) {
            return;
        }

        ServerWorld serverWorld = (ServerWorld) world;
        // Falls back to the stand's position and UUID when there is no user, so both layers share
        // one centre, owner and start tick.
        Vector3d center = user != null
                ? user.position()
                : standEntity.position();
        long startTick = world.getGameTime();
        UUID ownerUuid = user != null ? user.getUUID() : standEntity.getUUID();

        DomainUtil.sendLayer(serverWorld, center, startTick, ownerUuid, VfxRadius,
                DISABLER_VFX_TEXTURE1, 0.0039999997f, 0.7f,
                keepTicks, expandTicks, closeTicks, fadeInTicks, fadeOutTicks, hideBlockRendering);
        // The inner layer is scaled by 0.8 in both size and expand time: radius 20 gives 16, and 8
        // expand ticks give (int) 6.4 = 6.
        DomainUtil.sendLayer(serverWorld, center, startTick, ownerUuid, VfxRadius * 0.8F,
                DISABLER_VFX_TEXTURE2, 0.005f, 0.5f,
                keepTicks, (int) (expandTicks * 0.8F), closeTicks, fadeInTicks, fadeOutTicks, hideBlockRendering);
    }


    public static class Builder extends AbstractBuilder<Disabler.Builder> {
        /**
         * Defaults: 180 ticks of disablement and no stamina cost.
         */
        protected int disablerDurationTick = 180;
        protected float configuredStaminaCost = 0.0F;

        public Disabler.Builder disablerDurationTick(int durationTick) {
            this.disablerDurationTick = durationTick;
            return getThis();
        }

        /**
         * Passes the cost to the parent builder and also keeps a copy for Disabler, whose own cost
         * handling reads only that copy.
         */
        @Override
        public Disabler.Builder staminaCost(float staminaCost) {
            super.staminaCost(staminaCost);
            this.configuredStaminaCost = staminaCost;
            return getThis();
        }

        @Override
        protected Disabler.Builder getThis() {
            return this;
        }
    }

    /**
     * Self-typed builder base, so subclasses inherit the fluent setters and get their own builder
     * type back from getThis.
     */
    public static abstract class AbstractBuilder<T extends AbstractBuilder<T>>
            extends StandEntityAction.AbstractBuilder<T> {
    }

}
