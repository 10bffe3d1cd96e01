/*
 * Registers the addon's stand actions and the stand itself under the geraddon namespace, using
 * sounds from InitSounds, poses from InitStandPose and the entity from GoldExprienceRequiemEntity.
 * Each action is a deferred entry whose builder sets its pose, timing, costs and sound, and
 * shiftVariationOf links an action to the one it varies. The stand type's supplier then pulls the
 * built actions into its two hotbars, mixed with base Gold Experience actions from ModStandsInit.
 * For that reason the action register must be filled before that supplier runs.
 */
package com.renlalia.geraddon.init;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.action.stand.StandEntityHeavyAttack;
import com.github.standobyte.jojo.action.stand.StandEntityLightAttack;
import com.github.standobyte.jojo.action.stand.StandEntityMeleeBarrage;
import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.init.power.stand.EntityStandRegistryObject;
import com.github.standobyte.jojo.init.power.stand.ModStandsInit;
import com.github.standobyte.jojo.power.impl.stand.StandInstance.StandPart;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;
import com.github.standobyte.jojo.power.impl.stand.type.EntityStandType;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;
import com.renlalia.geraddon.action.Disabler.Disabler;
import com.renlalia.geraddon.action.evolution.Evolution;
import com.renlalia.geraddon.action.lifeshot.LifeShot;
import com.renlalia.geraddon.action.lifeshot.LifeShotMulti;
import com.renlalia.geraddon.action.returntozero.ReturnToZero;
import com.renlalia.geraddon.action.returntozero.ReturnToZeroSetMark;
import com.renlalia.geraddon.action.returntozero.ReturnToZeroTime;
import com.renlalia.geraddon.action.undiepunch.UndiePunch;
import com.renlalia.geraddon.entity.GoldExprienceRequiemEntity;

import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

public class InitStands {

    /**
     * Created by class, so they bind to the registries for Action and StandType.
     */
    public static final DeferredRegister<Action<?>> ACTIONS = DeferredRegister.create(Action.class, "geraddon");
    public static final DeferredRegister<StandType<?>> STANDS = DeferredRegister.create(StandType.class, "geraddon");

    /**
     * Only the sound is customized, so timing and costs stay at the builder's defaults.
     */
    public static final RegistryObject<StandEntityAction> GER_STAND_PUNCH = ACTIONS.register("ger_stand_punch",
            () -> new StandEntityLightAttack(new StandEntityLightAttack.Builder()
                    .punchSound(InitSounds.GER_PUNCH)));

    /**
     * PUNCH_HIT serves as the per-hit sound and GER_BARRAGE_SHOUT as the stand's voice.
     */
    public static final RegistryObject<StandEntityAction> GER_STAND_BARRAGE = ACTIONS.register("ger_stand_barrage",
            () -> new StandEntityMeleeBarrage(new StandEntityMeleeBarrage.Builder()
                    .barrageHitSound(InitSounds.PUNCH_HIT)
                    .standSound(InitSounds.GER_BARRAGE_SHOUT)));

    /**
     * Built with the heavy-attack builder but constructed as UndiePunch, so its effect comes from
     * that subclass while timing, the arms requirement, stamina and cooldown come from the
     * builder.
     */
    public static final RegistryObject<UndiePunch> GER_UNDIE_PUNCH = ACTIONS.register("ger_undie_punch",
            () -> new UndiePunch(new StandEntityHeavyAttack.Builder()
                    .standPose(StandPose.HEAVY_ATTACK_FINISHER)
                    .punchSound(InitSounds.GER_HEAVY_PUNCH)
                    .partsRequired(StandPart.ARMS)
                    .standPerformDuration(10)
                    .standRecoveryTicks(10)
                    .staminaCost(100)
                    .cooldown(80)));

    /**
     * Absent from both hotbars; it is set as the shift variation of both the punch and the
     * barrage. Its finisher variation is the base mod's life-shot punch.
     */
    public static final RegistryObject<StandEntityHeavyAttack> GER_STAND_HEAVY_PUNCH = ACTIONS.register("ger_stand_heavy_punch",
            () -> new StandEntityHeavyAttack(new StandEntityHeavyAttack.Builder()
                    .shiftVariationOf(GER_STAND_PUNCH)
                    .shiftVariationOf(GER_STAND_BARRAGE)
                    .punchSound(InitSounds.GER_HEAVY_PUNCH)
                    .partsRequired(StandPart.ARMS)
                    .setFinisherVariation(ModStandsInit.GOLD_EXPERIENCE_LIFESHOT_PUNCH)));

    /**
     * Its cooldown of 160 is double the undie punch's 80, and its 200 stamina cost is the highest
     * set here.
     */
    public static final RegistryObject<StandEntityAction> GER_RETURN_TO_ZERO = ACTIONS.register("ger_return_to_zero",
            () -> new ReturnToZero(new ReturnToZero.Builder()
                    .cooldown(160)
                    .staminaCost(200F)));

    /**
     * Only a shift variation of GER_RETURN_TO_ZERO and absent from the hotbars, so it is reached
     * through that action.
     */
    public static final RegistryObject<StandEntityAction> GER_RETURN_TO_ZERO_MARK = ACTIONS.register("ger_return_to_zero_mark",
            () -> new ReturnToZeroSetMark(new StandEntityAction.Builder()
                    .shiftVariationOf(GER_RETURN_TO_ZERO)));

    /**
     * A bare builder leaves pose, timing, cost and cooldown at the library defaults; unlike the
     * mark action, it sits in the right-click hotbar.
     */
    public static final RegistryObject<StandEntityAction> GER_RETURN_TO_ZERO_TIME = ACTIONS.register("ger_return_to_zero_time",
            () -> new ReturnToZeroTime(new StandEntityAction.Builder()));

    /**
     * Its 10-tick perform and 5-tick recovery match the multi variant below, which shares the same
     * pose, sound, cost and cooldown.
     */
    public static final RegistryObject<StandEntityAction> GER_LIFE_SHOT = ACTIONS.register("ger_life_shot",
            () -> new LifeShot(new LifeShot.Builder()
                    .standPose(InitStandPose.LIFE_SHOT)
                    .standPerformDuration(10)
                    .standRecoveryTicks(5)
                    .standSound(InitSounds.LIFE_SHOT)
                    .cooldown(100)
                    .staminaCost(100)
                    .partsRequired(StandPart.ARMS)));

    /**
     * A shift variation of GER_LIFE_SHOT built from the same LifeShot.Builder, with a 20-tick hold
     * added through holdToFire.
     */
    public static final RegistryObject<StandEntityAction> GER_LIFE_SHOT_MULTI = ACTIONS.register("ger_life_shot_multi",
            () -> new LifeShotMulti(new LifeShot.Builder()
                    .standPose(InitStandPose.LIFE_SHOT)
                    .standSound(InitSounds.LIFE_SHOT)
                    .standPerformDuration(10)
                    .standRecoveryTicks(5)
                    .cooldown(100)
                    .staminaCost(100)
                    .shiftVariationOf(GER_LIFE_SHOT)
                    .holdToFire(20, true)
                    .partsRequired(StandPart.ARMS)));

    /**
     * Its cooldown of 360 is the longest set in this class.
     */
    public static final RegistryObject<Disabler> GER_DISABLER = ACTIONS.register("ger_disabler",
            () -> new Disabler(new Disabler.Builder()
                    .standSound(InitSounds.GER_DISABLER)
                    .staminaCost(100)
                    .cooldown(360)));

    /**
     * Runs for 300 ticks in the evolution pose, thirty times the 10-tick perform duration of the
     * undie punch and life shots, with no cost or cooldown set.
     */
    public static final RegistryObject<Evolution> GER_EVOLUTION = ACTIONS.register("ger_evolution",
            () -> new Evolution(new StandEntityAction.Builder()
                    .standPose(InitStandPose.EVOLUTION)
                    .standPerformDuration(300)
                    .standRecoveryTicks(5)
                    .partsRequired(StandPart.ARMS)));

    /**
     * Builds the stand type and its entity type as one registry object. The first supplier defines
     * stats, hotbars and sounds; the second creates a 0.35 by 1.05 entity type from
     * GoldExprienceRequiemEntity::new. The first supplier calls get() on action entries, so it can
     * only run after ACTIONS has been filled.
     */
    @SuppressWarnings("unchecked")
    public static final EntityStandRegistryObject<EntityStandType<StandStats>, StandEntityType<GoldExprienceRequiemEntity>> STAND_GER_STAND
            = new EntityStandRegistryObject<>("ger_stand", STANDS,
            () -> new EntityStandType.Builder<StandStats>()
                    .color(0xF9F7EE)
                    .storyPartName(ModStandsInit.PART_5_NAME)
                    .leftClickHotbar(
                            GER_STAND_PUNCH.get(),
                            GER_STAND_BARRAGE.get(),
                            GER_UNDIE_PUNCH.get(),
                            GER_LIFE_SHOT.get()
                    )
                    .rightClickHotbar(
                            ModStandsInit.GOLD_EXPERIENCE_BLOCK.get(),
                            ModStandsInit.GOLD_EXPERIENCE_CHOOSE_LIFEFORM.get(),
                            ModStandsInit.GOLD_EXPERIENCE_CREATE_LIFEFORM.get(),
                            ModStandsInit.GOLD_EXPERIENCE_MARK_ITEM.get(),
                            ModStandsInit.GOLD_EXPERIENCE_BONE_MEAL.get(),
                            ModStandsInit.GOLD_EXPERIENCE_LIFE_DETECTOR.get(),
                            ModStandsInit.GOLD_EXPERIENCE_HEAL.get(),
                            GER_RETURN_TO_ZERO.get(),
                            GER_DISABLER.get(),
                            GER_RETURN_TO_ZERO_TIME.get()
                    )

                    .defaultStats(StandStats.class, new StandStats.Builder()
                            .tier(6)
                            .randomWeight(0)
                            .power(20).speed(15)
                            .range(10, 15)
                            .durability(20)
                            .precision(10)
                            .build())
                    .addSummonShout(InitSounds.GER_SUMMON_SHOUT)
                    .addOst(InitSounds.GER_OST)
                    .build(),
            InitEntities.ENTITIES,
            () -> new StandEntityType<>(GoldExprienceRequiemEntity::new, 0.35F, 1.05F)
                    .summonSound(InitSounds.GER_SUMMON)
                    .unsummonSound(InitSounds.GER_UNSUMMON))
            .withDefaultStandAttributes();
}
