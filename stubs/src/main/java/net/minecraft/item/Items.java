// Stand-in for Minecraft's Items: the vanilla items the jobs use.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

public class Items {
    public static final Item AIR = register("air");
    public static final Item field_190931_a = AIR;
    public static final Item APPLE = register("apple");

    private static Item register(String name) {
        Item item = new Item();
        item.setRegistryName(new ResourceLocation("minecraft", name));
        return item;
    }
}
