/*
 * Adds a timed "has beetle arrow" flag to the Gold Experience stand entity through the
 * GoldExperienceEvolutionItemHandler interface. The flag lives in the entity's synced data so it
 * can be read on both sides. A plain tick counter set by holdBeetleArrow counts down in tick and
 * clears the flag when it reaches zero, and removal from the world clears it as well.
 */
package com.renlalia.geraddon.mixin;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.entity.stand.stands.GoldExperienceEntity;
import com.renlalia.geraddon.action.evolution.GoldExperienceEvolutionItemHandler;

import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(GoldExperienceEntity.class)
public abstract class GoldExperienceEntityMixin extends StandEntity implements GoldExperienceEvolutionItemHandler {

    @Unique
    private static final DataParameter<Boolean> GERADDON_HAS_BEETLE_ARROW =
            EntityDataManager.func_187226_a(GoldExperienceEntity.class, DataSerializers.field_187198_h);

    @Unique
    private int geraddon$beetleArrowHoldTicks;

    protected GoldExperienceEntityMixin(StandEntityType<? extends StandEntity> type, World world) {
        super(type, world);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // The key must be defined here, during data setup, before hasBeetleArrow or the setter
        // read or write it; it starts false.
        field_70180_af.func_187214_a(GERADDON_HAS_BEETLE_ARROW, false);
    }

    @Override
    public void holdBeetleArrow(int ticks) {
        if (ticks <= 0) {
            geraddon$setHasBeetleArrow(false);
            return;
        }
        // Each call replaces the remaining time rather than adding to it; holdBeetleArrow(2) gives
        // a flag that clears on the second tick after.
        geraddon$beetleArrowHoldTicks = ticks;
        geraddon$setHasBeetleArrow(true);
    }

    @Override
    public boolean hasBeetleArrow() {
        return field_70180_af.func_187225_a(GERADDON_HAS_BEETLE_ARROW);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (geraddon$beetleArrowHoldTicks <= 0) {
            return;
        }
        geraddon$beetleArrowHoldTicks--;
        if (geraddon$beetleArrowHoldTicks <= 0) {
            geraddon$setHasBeetleArrow(false);
        }
    }

    @Override
    public void onRemovedFromWorld() {
        geraddon$setHasBeetleArrow(false);
        super.onRemovedFromWorld();
    }

    @Unique
    private void geraddon$setHasBeetleArrow(boolean hasBeetleArrow) {
        field_70180_af.func_187227_b(GERADDON_HAS_BEETLE_ARROW, hasBeetleArrow);
        if (!hasBeetleArrow) {
            // Zeroing the counter with the flag keeps tick from counting down leftover time.
            geraddon$beetleArrowHoldTicks = 0;
        }
    }
}
