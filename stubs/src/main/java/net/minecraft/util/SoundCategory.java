// Stand-in for Minecraft's SoundCategory: the source a sound is played under.
package net.minecraft.util;

public enum SoundCategory {
    HOSTILE, NEUTRAL, PLAYERS
}
