// Stand-in for the stand mod's StandPower: a living entity's stand, stamina, resolve level, cooldowns and summoned stand.
package com.github.standobyte.jojo.power.impl.stand;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.client.ClientUtil;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.power.impl.stand.type.EntityStandType;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import stubs.host.Log;

public class StandPower implements IStandPower {
    public static final float MAX_STAMINA = 1000.0F;
    public static final float STAMINA_REGEN_PER_TICK = 2.5F;
    public static final int MAX_RESOLVE_LEVEL = 4;
    /**
     * Powers are kept in this static map, keyed by entity UUID, so the client and server copies of
     * one entity share a single power. The real mod instead gives each entity its own power as a
     * Forge capability.
     */
    private static final Map<UUID, StandPower> POWERS = new HashMap<>();

    private LivingEntity user;
    private StandInstance standInstance;
    private float stamina;
    private int resolveLevel;
    private final Map<Action<?>, Integer> cooldowns = new HashMap<>();
    private StandEntity stand;

    private StandPower(LivingEntity user) {
        this.user = user;
    }

    /** The power of the entity's UUID; its user is the server-side entity once that has asked. */
    static synchronized StandPower of(LivingEntity entity) {
        StandPower power = POWERS.computeIfAbsent(entity.getUUID(), uuid -> new StandPower(entity));
        if (!entity.level.isClientSide) {
            power.user = entity;
        }
        return power;
    }

    /** Each server tick of the world: its users' stamina comes back and their cooldowns run down. */
    public static synchronized void tickAll(World world) {
        for (StandPower power : POWERS.values()) {
            if (power.user.level == world && power.hasPower()) {
                power.setStamina(power.stamina + STAMINA_REGEN_PER_TICK);
                power.cooldowns.replaceAll((action, ticks) -> ticks - 1);
                power.cooldowns.values().removeIf(ticks -> ticks <= 0);
            }
        }
    }

    @Override
    public LivingEntity getUser() {
        return user;
    }

    @Override
    public boolean hasPower() {
        return standInstance != null;
    }

    @Override
    public StandType<?> getType() {
        return standInstance != null ? standInstance.getType() : null;
    }

    @Override
    public Optional<StandInstance> getStandInstance() {
        return Optional.ofNullable(standInstance);
    }

    @Override
    public boolean givePower(StandType<?> type) {
        if (hasPower()) {
            return false;
        }
        standInstance = new StandInstance(type);
        stamina = MAX_STAMINA;
        return true;
    }

    @Override
    public void clear() {
        unsummon();
        standInstance = null;
        stamina = 0.0F;
        resolveLevel = 0;
        cooldowns.clear();
    }

    @Override
    public boolean usesStamina() {
        return hasPower();
    }

    @Override
    public float getStamina() {
        return stamina;
    }

    @Override
    public void setStamina(float stamina) {
        this.stamina = Math.max(0.0F, Math.min(stamina, MAX_STAMINA));
    }

    @Override
    public boolean consumeStamina(float amount) {
        if (!usesStamina()) {
            return true;
        }
        if (stamina < amount) {
            return false;
        }
        stamina -= amount;
        return true;
    }

    @Override
    public int getResolveLevel() {
        return resolveLevel;
    }

    @Override
    public void setResolveLevel(int level) {
        resolveLevel = Math.max(0, Math.min(level, MAX_RESOLVE_LEVEL));
    }

    @Override
    public int getMaxResolveLevel() {
        return MAX_RESOLVE_LEVEL;
    }

    @Override
    public int getCooldown(Action<?> action) {
        return cooldowns.getOrDefault(action, 0);
    }

    @Override
    public StandEntity getStandManifestation() {
        return stand;
    }

    @Override
    public StandEntity summon() {
        if (stand != null && stand.field_70128_L) {
            stand = null;
        }
        if (stand != null || !(getType() instanceof EntityStandType) || ((EntityStandType<?>) getType()).getEntityType() == null) {
            return stand;
        }
        EntityStandType<?> type = (EntityStandType<?>) getType();
        StandEntityType<?> entityType = type.getEntityType();
        StandEntity summoned = entityType.create(user.level);
        summoned.setUser(user, this);
        user.level.addFreshEntity(summoned);
        stand = summoned;
        playSound(summoned, entityType.getSummonSound());
        if (!type.getSummonShouts().isEmpty()) {
            playSound(user, type.getSummonShouts().get(user.level.random.nextInt(type.getSummonShouts().size())).get());
        }
        return summoned;
    }

    @Override
    public void unsummon() {
        StandEntity summoned = stand;
        if (summoned != null) {
            stand = null;
            summoned.stopTask();
            playSound(summoned, ((StandEntityType<?>) summoned.getType()).getUnsummonSound());
            summoned.remove();
        }
    }

    private static void playSound(LivingEntity at, SoundEvent sound) {
        if (sound != null) {
            at.level.playSound(null, at.getX(), at.getY(), at.getZ(), sound, at.getSoundSource(), 1.0F, 1.0F);
        }
    }

    @Override
    public void stopHeldAction(boolean shouldFire) {
        if (stand != null) {
            stand.stopHeldTask(shouldFire);
        }
    }

    /** A stand user may leap while alive. */
    @Override
    public boolean canLeap() {
        return hasPower() && user.func_70089_S();
    }

    @Override
    public ActionConditionResult clickAction(Action<IStandPower> action, boolean shift, ActionTarget target) {
        StandAction standAction = (StandAction) action;
        if (shift && standAction.getShiftVariation() != null) {
            standAction = standAction.getShiftVariation();
        }
        LivingEntity clientUser = ClientUtil.getClientTwin(user);
        ActionConditionResult result = clientUser != null
                ? standAction.checkConditions(clientUser, this, target) : ActionConditionResult.POSITIVE;
        if (result.isPositive()) {
            result = standAction.checkConditions(user, this, target);
        }
        if (!result.isPositive()) {
            ITextComponent warning = result.getWarning();
            Log.line("refused " + standAction.getRegistryName() + (warning != null ? ": " + warning.getString() : ""));
            return result;
        }
        if (!standAction.staminaConsumedDifferently(this)) {
            consumeStamina(standAction.getStaminaCost(this));
        }
        if (standAction.getCooldown() > 0) {
            cooldowns.put(standAction, standAction.getCooldown());
        }
        standAction.perform(user.level, user, this, target);
        return result;
    }
}
