// Stand-in for Minecraft's LivingEntity: health, hurt and death, effects, hands.
package net.minecraft.entity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.CombatTracker;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import stubs.host.Log;

/**
 * Health is a synched entry clamped between 0 and a fixed 20, where the game reads a max-health
 * attribute; only the server counts hurt and death timers, and unlike the game there is no damage
 * cooldown, loot drop or effect action.
 */
public abstract class LivingEntity extends Entity {
    private static final DataParameter<Float> DATA_HEALTH_ID = EntityDataManager.func_187226_a(LivingEntity.class, DataSerializers.FLOAT);
    private static final int HURT_DURATION = 10;
    private static final int DEATH_TICKS = 20;
    private static final double LEVITATION_PER_TICK = 0.05D;

    /** deathTime, hurtTime, hurtDuration, swingTime, attackAnim */
    public int field_70725_aQ, field_70737_aN, field_70738_aO, field_110158_av;
    public float field_70733_aJ;

    private boolean dead;
    private final Map<Effect, EffectInstance> activeEffects = new LinkedHashMap<>();
    private final CombatTracker combatTracker = new CombatTracker(this);
    private ItemStack mainHandItem = ItemStack.EMPTY;
    private ItemStack offHandItem = ItemStack.EMPTY;

    protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
        setHealth(getMaxHealth());
    }

    @Override
    protected void func_70088_a() {
        field_70180_af.func_187214_a(DATA_HEALTH_ID, 1.0F);
    }

    /** On the server: posts LivingUpdateEvent (cancelled: no tick), then levitation, effects, hurt and death timers. */
    @Override
    public void func_70071_h_() {
        // Forge posts LivingUpdateEvent on both sides; this stub posts it only on the server.
        if (!level.isClientSide && MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this))) {
            return;
        }
        super.func_70071_h_();
        if (level.isClientSide) {
            return;
        }
        if (field_70737_aN > 0) {
            field_70737_aN--;
        }
        EffectInstance levitation = activeEffects.get(Effects.LEVITATION);
        if (levitation != null) {
            // Moves the position straight up each tick, where the game instead steers vertical
            // motion.
            setPos(getX(), getY() + LEVITATION_PER_TICK * (levitation.getAmplifier() + 1), getZ());
        }
        tickEffects();
        if (isDeadOrDying()) {
            tickDeath();
        }
    }

    private void tickEffects() {
        for (Iterator<EffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            EffectInstance effect = it.next();
            // Only counts down; no effect acts on the entity while it lasts.
            if (!effect.tick()) {
                it.remove();
                Log.line("effect " + getId() + " " + effect.getEffect().getRegistryName() + " ended");
            }
        }
    }

    /** deathTime counts up; at 20 the entity is removed. */
    protected void tickDeath() {
        if (++field_70725_aQ >= DEATH_TICKS && !field_70128_L) {
            remove();
        }
    }

    public float getHealth() {
        return field_70180_af.func_187225_a(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        field_70180_af.func_187227_b(DATA_HEALTH_ID, Math.max(0.0F, Math.min(health, getMaxHealth())));
    }

    public void func_70606_j(float health) {
        setHealth(health);
    }

    public float getMaxHealth() {
        return 20.0F;
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean func_70089_S() {
        return super.func_70089_S() && !isDeadOrDying();
    }

    @Override
    public boolean func_70067_L() {
        return !field_70128_L;
    }

    /** Server only; refused when invulnerable or already dying. Prints the hit; kills at 0 health. */
    public boolean hurt(DamageSource source, float amount) {
        if (level.isClientSide || isInvulnerable() || isDeadOrDying()) {
            return false;
        }
        field_70737_aN = field_70738_aO = HURT_DURATION;
        combatTracker.recordDamage(source);
        // Subtracts the raw amount: no LivingAttackEvent or LivingHurtEvent is posted and no armor
        // or resistance reduces it, unlike the game.
        setHealth(getHealth() - amount);
        Log.line("hurt " + getId() + " " + amount + " -> " + getHealth());
        if (isDeadOrDying()) {
            func_70645_a(source);
        }
        return true;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        return hurt(source, amount);
    }

    /** die: posts LivingDeathEvent; unless cancelled the entity is dead. */
    public void func_70645_a(DamageSource source) {
        if (field_70128_L || dead || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        dead = true;
        func_213301_b(Pose.DYING);
        Log.line("death " + getId());
    }

    /** Adds the effect, or replaces the same effect when stronger or, at equal strength, longer. */
    public boolean addEffect(EffectInstance effect) {
        EffectInstance old = activeEffects.get(effect.getEffect());
        if (old != null && (effect.getAmplifier() < old.getAmplifier()
                || effect.getAmplifier() == old.getAmplifier() && effect.getDuration() <= old.getDuration())) {
            return false;
        }
        activeEffects.put(effect.getEffect(), effect);
        Log.line("effect " + getId() + " " + effect.getEffect().getRegistryName() + " " + effect.getDuration() + " " + effect.getAmplifier());
        return true;
    }

    public boolean removeEffect(Effect effect) {
        if (activeEffects.remove(effect) == null) {
            return false;
        }
        Log.line("effect " + getId() + " " + effect.getRegistryName() + " ended");
        return true;
    }

    public boolean hasEffect(Effect effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean func_70644_a(Effect effect) {
        return hasEffect(effect);
    }

    public EffectInstance getEffect(Effect effect) {
        return activeEffects.get(effect);
    }

    public Collection<EffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    /** The live map, so a client twin can copy its server twin's effects. */
    public Map<Effect, EffectInstance> getActiveEffectsMap() {
        return activeEffects;
    }

    public ItemStack getItemInHand(Hand hand) {
        return hand == Hand.MAIN_HAND ? mainHandItem : offHandItem;
    }

    public void setItemInHand(Hand hand, ItemStack stack) {
        if (hand == Hand.MAIN_HAND) {
            mainHandItem = stack;
        } else {
            offHandItem = stack;
        }
    }

    /** getOffhandItem */
    public ItemStack func_184592_cb() {
        return getItemInHand(Hand.OFF_HAND);
    }

    /** getMainArm */
    public HandSide func_184591_cq() {
        return HandSide.RIGHT;
    }

    /** getCombatTracker */
    public CombatTracker func_110142_aN() {
        return combatTracker;
    }
}
