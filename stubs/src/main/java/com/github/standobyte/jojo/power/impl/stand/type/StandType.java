// Stand-in for the stand mod's StandType: a registered stand (jojo's stand type registry): its hotbars, stats and summon shouts.
package com.github.standobyte.jojo.power.impl.stand.type;

import java.util.List;
import java.util.function.Supplier;

import com.github.standobyte.jojo.action.stand.StandAction;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;

import net.minecraft.util.SoundEvent;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class StandType<T extends StandStats> extends ForgeRegistryEntry<StandType<?>> {
    private final StandAction[] attacks;
    private final StandAction[] abilities;
    private final T defaultStats;
    private final List<Supplier<SoundEvent>> summonShouts;

    protected StandType(StandAction[] attacks, StandAction[] abilities, T defaultStats,
            List<Supplier<SoundEvent>> summonShouts) {
        this.attacks = attacks;
        this.abilities = abilities;
        this.defaultStats = defaultStats;
        this.summonShouts = summonShouts;
    }

    /** The left-click hotbar. */
    public StandAction[] getAttacks() {
        return attacks;
    }

    /** The right-click hotbar. */
    public StandAction[] getAbilities() {
        return abilities;
    }

    public T getDefaultStats() {
        return defaultStats;
    }

    /** What the user may shout on summoning the stand (one at random). */
    public List<Supplier<SoundEvent>> getSummonShouts() {
        return summonShouts;
    }
}
