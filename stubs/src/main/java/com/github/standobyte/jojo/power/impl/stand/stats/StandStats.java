// Stand-in for the stand mod's StandStats: a stand's tier and its base power, speed, range, durability and precision.
package com.github.standobyte.jojo.power.impl.stand.stats;

public class StandStats {
    private final double power;
    private final double speed;
    private final double effectiveRange;
    private final double maxRange;
    private final double durability;
    private final double precision;

    private StandStats(StandStats.Builder builder) {
        this.power = builder.power;
        this.speed = builder.speed;
        this.effectiveRange = builder.effectiveRange;
        this.maxRange = builder.maxRange;
        this.durability = builder.durability;
        this.precision = builder.precision;
    }

    public double getBasePower() {
        return power;
    }

    public double getBaseAttackSpeed() {
        return speed;
    }

    public double getEffectiveRange() {
        return effectiveRange;
    }

    public double getMaxRange() {
        return maxRange;
    }

    public double getBaseDurability() {
        return durability;
    }

    public double getBasePrecision() {
        return precision;
    }

    public static class Builder {
        private double power;
        private double speed;
        private double effectiveRange;
        private double maxRange;
        private double durability;
        private double precision;

        /** The tier and the chance weight among random stands rule the stand arrows' draws; the stand-in has no such draws. */
        public Builder tier(int tier) {
            return this;
        }


        public Builder randomWeight(int weight) {
            return this;
        }

        public Builder power(double power) {
            this.power = power;
            return this;
        }

        public Builder speed(double speed) {
            this.speed = speed;
            return this;
        }

        public Builder range(double effectiveRange, double maxRange) {
            this.effectiveRange = effectiveRange;
            this.maxRange = maxRange;
            return this;
        }

        public Builder durability(double durability) {
            this.durability = durability;
            return this;
        }

        public Builder precision(double precision) {
            this.precision = precision;
            return this;
        }

        public StandStats build() {
            return new StandStats(this);
        }
    }
}
