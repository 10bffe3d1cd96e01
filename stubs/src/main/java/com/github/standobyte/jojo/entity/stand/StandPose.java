// Stand-in for the stand mod's StandPose: a named pose a stand takes during an action (the key of its model's action poses).
package com.github.standobyte.jojo.entity.stand;

public class StandPose {
    public static final StandPose IDLE = new StandPose("idle");
    public static final StandPose BLOCK = new StandPose("block");
    public static final StandPose LIGHT_ATTACK = new StandPose("lightAttack");
    public static final StandPose HEAVY_ATTACK = new StandPose("heavyAttack");
    public static final StandPose HEAVY_ATTACK_FINISHER = new StandPose("heavyAttackFinisher");
    public static final StandPose BARRAGE = new StandPose("barrage");
    public static final StandPose RANGED_ATTACK = new StandPose("rangedAttack");

    private final String name;

    public StandPose(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
