// Stand-in for Minecraft's Item: a registry entry for an item.
package net.minecraft.item;

import net.minecraft.util.IItemProvider;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> implements IItemProvider {
    @Override
    public Item asItem() {
        return this;
    }
}
