// Stand-in for the stand mod's Gold Experience abilities: healing, the life detector and item marking.
package com.github.standobyte.jojo.action.stand;

import java.util.StringJoiner;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityTask;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import stubs.host.Log;

public class GoldExperienceAbilities {
    public static final String MARK_TAG = "jojo_ge_marked";

    /** The stand gives life energy to the target (the user when there is none): health back by its attack damage. */
    public static class Heal extends StandEntityAction {

        public Heal(StandEntityAction.Builder builder) {
            super(builder);
        }

        @Override
        public void standPerform(World world, StandEntity standEntity, IStandPower userPower, StandEntityTask task) {
            super.standPerform(world, standEntity, userPower, task);
            Entity entity = task.getTarget().getEntity();
            LivingEntity target = entity instanceof LivingEntity ? (LivingEntity) entity : standEntity.getUser();
            if (!world.isClientSide && target.func_70089_S()) {
                target.setHealth(target.getHealth() + (float) standEntity.getAttackDamage());
                Log.line("heal " + target.getId() + " -> " + target.getHealth());
            }
        }
    }

    /** Senses the living entities around the user. */
    public static class LifeDetector extends StandAction {
        public static final double RADIUS = 16.0D;

        public LifeDetector(StandAction.Builder builder) {
            super(builder);
        }

        @Override
        public void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
            StringJoiner found = new StringJoiner(" ");
            AxisAlignedBB area = new AxisAlignedBB(user.getX() - RADIUS, user.getY() - RADIUS, user.getZ() - RADIUS,
                    user.getX() + RADIUS, user.getY() + RADIUS, user.getZ() + RADIUS);
            for (LivingEntity living : world.getEntitiesOfClass(LivingEntity.class, area,
                    e -> e != user && !(e instanceof StandEntity) && e.func_70089_S())) {
                found.add(String.valueOf(living.getId()));
            }
            Log.line("life detector " + user.getId() + ": " + (found.length() == 0 ? "none" : found.toString()));
        }
    }

    /** Marks the targeted item entity. */
    public static class MarkItem extends StandAction {

        public MarkItem(StandAction.Builder builder) {
            super(builder);
        }

        @Override
        protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
            return target.getEntity() instanceof ItemEntity ? ActionConditionResult.POSITIVE : conditionMessage("item_target");
        }

        @Override
        public void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
            target.getEntity().addTag(MARK_TAG);
        }
    }
}
