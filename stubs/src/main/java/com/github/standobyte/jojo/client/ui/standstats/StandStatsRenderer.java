// Stand-in for the stand mod's StandStatsRenderer: computes the stand stats shown for a power, through cosmetic overrides.
package com.github.standobyte.jojo.client.ui.standstats;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.stats.StandStats;

import net.minecraft.util.ResourceLocation;

public class StandStatsRenderer {
    private static final Map<ResourceLocation, ICosmeticStandStats> COSMETIC_STATS = new HashMap<>();

    /** The stand of that id shows its stats converted by {@code stats}. */
    public static void overrideCosmeticStats(ResourceLocation standId, ICosmeticStandStats stats) {
        COSMETIC_STATS.put(standId, stats);
    }

    /** Each stat as shown for the power's stand (empty without a stand). */
    public static Map<StandStat, Double> statsShown(IStandPower power) {
        Map<StandStat, Double> shown = new EnumMap<>(StandStat.class);
        if (!power.hasPower()) {
            return shown;
        }
        StandStats stats = power.getType().getDefaultStats();
        ICosmeticStandStats cosmetic = COSMETIC_STATS.get(power.getType().getRegistryName());
        for (StandStat stat : StandStat.values()) {
            float value = (float) stat.of(stats);
            shown.put(stat, cosmetic != null ? cosmetic.statConvertedValue(stat, power, stats, value) : value);
        }
        return shown;
    }

    public enum StandStat {
        STRENGTH, SPEED, RANGE, DURABILITY, PRECISION;

        double of(StandStats stats) {
            switch (this) {
                case STRENGTH: return stats.getBasePower();
                case SPEED: return stats.getBaseAttackSpeed();
                case RANGE: return stats.getMaxRange();
                case DURABILITY: return stats.getBaseDurability();
                default: return stats.getBasePrecision();
            }
        }
    }

    public interface ICosmeticStandStats {
        double statConvertedValue(StandStat statType, IStandPower stand, StandStats baseStats, float originalValue);
    }
}
