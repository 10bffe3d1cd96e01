// Stand-in for the stand mod's EntityStandType: a stand that manifests as an entity (its StandEntityType), built by its Builder.
package com.github.standobyte.jojo.power.impl.stand.type;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;
import com.github.standobyte.jojo.util.mc.OstSoundList;

import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;

public class EntityStandType<T extends StandStats> extends StandType<T> {
    private Supplier<? extends StandEntityType<?>> entityType;

    private EntityStandType(EntityStandType.AbstractBuilder<?> builder, T defaultStats) {
        super(builder.attacks, builder.abilities, defaultStats, builder.summonShouts);
    }

    /** Links the stand to its entity type (EntityStandRegistryObject does it). */
    public void setEntityType(Supplier<? extends StandEntityType<?>> entityType) {
        this.entityType = entityType;
    }

    public StandEntityType<?> getEntityType() {
        return entityType != null ? entityType.get() : null;
    }

    public static class Builder<T extends StandStats> extends EntityStandType.AbstractBuilder<EntityStandType.Builder<T>> {
        private T defaultStats;

        public EntityStandType.Builder<T> defaultStats(Class<T> statsClass, T stats) {
            this.defaultStats = stats;
            return this;
        }

        public EntityStandType<T> build() {
            return new EntityStandType<>(this, defaultStats);
        }

        @Override
        protected EntityStandType.Builder<T> getThis() {
            return this;
        }
    }

    public abstract static class AbstractBuilder<B extends EntityStandType.AbstractBuilder<B>> {
        private StandAction[] attacks = new StandAction[0];
        private StandAction[] abilities = new StandAction[0];
        private final List<Supplier<SoundEvent>> summonShouts = new ArrayList<>();

        /** The color and the story part show in the stand selection screen, which the stand-in has not. */
        public B color(int color) {
            return getThis();
        }

        public B storyPartName(ITextComponent partName) {
            return getThis();
        }

        public B leftClickHotbar(StandAction... attacks) {
            this.attacks = attacks;
            return getThis();
        }

        public B rightClickHotbar(StandAction... abilities) {
            this.abilities = abilities;
            return getThis();
        }

        public B addSummonShout(Supplier<SoundEvent> shout) {
            summonShouts.add(shout);
            return getThis();
        }

        /** The OST's sounds are registered by the OstSoundList; the stand-in plays no music. */
        public B addOst(OstSoundList ost) {
            return getThis();
        }

        protected abstract B getThis();
    }
}
