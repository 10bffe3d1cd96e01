// Stand-in for the stand mod's ModStandsInit: its actions and stands (Gold Experience, and a time stop any stand user may use).
package com.github.standobyte.jojo.init.power.stand;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.stand.GoldExperienceAbilities;
import com.github.standobyte.jojo.action.stand.GoldExperienceCreateLifeform;
import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.action.stand.StandEntityAction;
import com.github.standobyte.jojo.action.stand.StandEntityHeavyAttack;
import com.github.standobyte.jojo.action.stand.StandEntityLightAttack;
import com.github.standobyte.jojo.action.stand.StandEntityMeleeBarrage;
import com.github.standobyte.jojo.action.stand.TimeStop;
import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.entity.stand.StandPose;
import com.github.standobyte.jojo.entity.stand.stands.GoldExperienceEntity;
import com.github.standobyte.jojo.init.ModEntityTypes;
import com.github.standobyte.jojo.init.ModSounds;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;
import com.github.standobyte.jojo.power.impl.stand.type.EntityStandType;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

public class ModStandsInit {
    public static final DeferredRegister<Action<?>> ACTIONS = DeferredRegister.create(Action.class, "jojo");
    public static final DeferredRegister<StandType<?>> STANDS = DeferredRegister.create(StandType.class, "jojo");

    public static final ITextComponent PART_5_NAME = new TranslationTextComponent("jojo.story_part.5");

    public static final RegistryObject<StandEntityLightAttack> GOLD_EXPERIENCE_PUNCH = ACTIONS.register("gold_experience_punch",
            () -> new StandEntityLightAttack(new StandEntityLightAttack.Builder().punchSound(ModSounds.STAND_PUNCH_LIGHT)));

    public static final RegistryObject<StandEntityMeleeBarrage> GOLD_EXPERIENCE_BARRAGE = ACTIONS.register("gold_experience_barrage",
            () -> new StandEntityMeleeBarrage(new StandEntityMeleeBarrage.Builder().barrageHitSound(ModSounds.STAND_PUNCH_BARRAGE)));

    public static final RegistryObject<StandEntityHeavyAttack> GOLD_EXPERIENCE_LIFESHOT_PUNCH = ACTIONS.register("gold_experience_lifeshot_punch",
            () -> new StandEntityHeavyAttack(new StandEntityHeavyAttack.Builder()
                    .standPose(StandPose.HEAVY_ATTACK_FINISHER).punchSound(ModSounds.STAND_PUNCH_HEAVY)));

    public static final RegistryObject<StandEntityHeavyAttack> GOLD_EXPERIENCE_HEAVY_PUNCH = ACTIONS.register("gold_experience_heavy_punch",
            () -> new StandEntityHeavyAttack(new StandEntityHeavyAttack.Builder()
                    .shiftVariationOf(GOLD_EXPERIENCE_PUNCH).shiftVariationOf(GOLD_EXPERIENCE_BARRAGE)
                    .punchSound(ModSounds.STAND_PUNCH_HEAVY).setFinisherVariation(GOLD_EXPERIENCE_LIFESHOT_PUNCH)));

    public static final RegistryObject<StandEntityAction> GOLD_EXPERIENCE_BLOCK = ACTIONS.register("gold_experience_block",
            () -> new StandEntityAction(new StandEntityAction.Builder().standPose(StandPose.BLOCK).standPerformDuration(20)));

    public static final RegistryObject<StandAction> GOLD_EXPERIENCE_CHOOSE_LIFEFORM = ACTIONS.register("gold_experience_choose_lifeform",
            () -> new GoldExperienceCreateLifeform.Choose(new StandAction.Builder()));

    public static final RegistryObject<StandAction> GOLD_EXPERIENCE_CREATE_LIFEFORM = ACTIONS.register("gold_experience_create_lifeform",
            () -> new GoldExperienceCreateLifeform(new StandAction.Builder().staminaCost(50)));

    public static final RegistryObject<StandAction> GOLD_EXPERIENCE_MARK_ITEM = ACTIONS.register("gold_experience_mark_item",
            () -> new GoldExperienceAbilities.MarkItem(new StandAction.Builder()));

    /** The stand pours life into the ground; the stand-in world has no plants to grow. */
    public static final RegistryObject<StandEntityAction> GOLD_EXPERIENCE_BONE_MEAL = ACTIONS.register("gold_experience_bone_meal",
            () -> new StandEntityAction(new StandEntityAction.Builder().standPose(StandPose.RANGED_ATTACK).standPerformDuration(10)));

    public static final RegistryObject<StandAction> GOLD_EXPERIENCE_LIFE_DETECTOR = ACTIONS.register("gold_experience_life_detector",
            () -> new GoldExperienceAbilities.LifeDetector(new StandAction.Builder().cooldown(20)));

    public static final RegistryObject<StandEntityAction> GOLD_EXPERIENCE_HEAL = ACTIONS.register("gold_experience_heal",
            () -> new GoldExperienceAbilities.Heal(new StandEntityAction.Builder().standPose(StandPose.RANGED_ATTACK)
                    .standPerformDuration(10).staminaCost(100).cooldown(40)));

    /** Not on any hotbar: the host's time stop. */
    public static final RegistryObject<TimeStop> TIME_STOP = ACTIONS.register("time_stop",
            () -> new TimeStop(new StandAction.Builder().staminaCost(250), 100));

    public static final EntityStandRegistryObject<EntityStandType<StandStats>, StandEntityType<GoldExperienceEntity>> STAND_GOLD_EXPERIENCE =
            new EntityStandRegistryObject<>("gold_experience", STANDS, ModStandsInit::lambda$static$96,
                    ModEntityTypes.ENTITIES, () -> new StandEntityType<>(GoldExperienceEntity::new, 0.7F, 2.1F)
                    .summonSound(ModSounds.GOLD_EXPERIENCE_SUMMON).unsummonSound(ModSounds.GOLD_EXPERIENCE_UNSUMMON))
            .withDefaultStandAttributes();

    /** Gold Experience's stand type (named as the mixin GoldExperienceStandTypeMixin expects it). */
    private static EntityStandType<StandStats> lambda$static$96() {
        return new EntityStandType.Builder<StandStats>()
                .color(0xFFE64B)
                .storyPartName(PART_5_NAME)
                .leftClickHotbar(GOLD_EXPERIENCE_PUNCH.get(), GOLD_EXPERIENCE_BARRAGE.get())
                .rightClickHotbar(
                        GOLD_EXPERIENCE_BLOCK.get(),
                        GOLD_EXPERIENCE_CHOOSE_LIFEFORM.get(),
                        GOLD_EXPERIENCE_CREATE_LIFEFORM.get(),
                        GOLD_EXPERIENCE_MARK_ITEM.get(),
                        GOLD_EXPERIENCE_BONE_MEAL.get(),
                        GOLD_EXPERIENCE_LIFE_DETECTOR.get(),
                        GOLD_EXPERIENCE_HEAL.get())
                .defaultStats(StandStats.class, new StandStats.Builder()
                        .tier(5).randomWeight(1)
                        .power(12).speed(12)
                        .range(3, 5)
                        .durability(12)
                        .precision(12)
                        .build())
                .addSummonShout(ModSounds.GIORNO_GOLD_EXPERIENCE)
                .build();
    }
}
