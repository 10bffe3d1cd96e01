// Stand-in for Minecraft's Screen: an open screen (nothing is shown but its name).
package net.minecraft.client.gui.screen;

public abstract class Screen {
}
