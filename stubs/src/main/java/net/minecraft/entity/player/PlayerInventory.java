// Stand-in for Minecraft's PlayerInventory: the hotbar with its selected slot, and the off hand.
package net.minecraft.entity.player;

import java.util.Arrays;

import net.minecraft.item.ItemStack;

public class PlayerInventory {
    public final ItemStack[] items = new ItemStack[9];
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;
    /** How often the contents changed. */
    public int timesChanged;

    public PlayerInventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    public void setChanged() {
        timesChanged++;
    }
}
