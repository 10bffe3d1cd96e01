// Stand-in for Minecraft's HandSide: which arm is the main one.
package net.minecraft.util;

public enum HandSide {
    LEFT, RIGHT
}
