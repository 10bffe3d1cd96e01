// Stand-in for Minecraft's PlayerAbilities: what a player may do (fly, take damage).
package net.minecraft.entity.player;

public class PlayerAbilities {
    /** invulnerable, flying, mayfly */
    public boolean field_75102_a, field_75100_b, field_75101_c;
}
