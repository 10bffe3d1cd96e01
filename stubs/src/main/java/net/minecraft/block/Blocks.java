// Stand-in for Minecraft's Blocks: air, one solid and one translucent block.
package net.minecraft.block;

import net.minecraft.util.ResourceLocation;

public class Blocks {
    public static final Block AIR = register("air", new Block(true, false));
    public static final Block STONE = register("stone", new Block(false, true));
    public static final Block GLASS = register("glass", new Block(false, false));

    private static Block register(String name, Block block) {
        block.setRegistryName(new ResourceLocation("minecraft", name));
        return block;
    }
}
