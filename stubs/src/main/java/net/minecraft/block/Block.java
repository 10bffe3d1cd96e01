// Stand-in for Minecraft's Block: air, solid or see-through, with a single block state.
package net.minecraft.block;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Block extends ForgeRegistryEntry<Block> {
    final boolean air;
    final boolean canOcclude;
    private final BlockState defaultState = new BlockState(this);

    public Block(boolean air, boolean canOcclude) {
        this.air = air;
        this.canOcclude = canOcclude;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
