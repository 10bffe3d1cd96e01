// Stand-in for Minecraft's Pose: how an entity stands.
package net.minecraft.entity;

public enum Pose {
    STANDING, DYING
}
