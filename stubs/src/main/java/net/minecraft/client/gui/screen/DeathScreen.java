// Stand-in for Minecraft's DeathScreen: the screen a dead local player sees.
package net.minecraft.client.gui.screen;

import net.minecraft.util.text.ITextComponent;

public class DeathScreen extends Screen {
    public DeathScreen(ITextComponent causeOfDeath, boolean hardcore) {
    }
}
