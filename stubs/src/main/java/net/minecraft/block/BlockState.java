// Stand-in for Minecraft's BlockState: the state of a placed block.
package net.minecraft.block;

public class BlockState {
    private final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    /** isAir */
    public boolean func_196958_f() {
        return block.air;
    }

    /** canOcclude: a solid, opaque block (glass is not). */
    public boolean func_200132_m() {
        return block.canOcclude;
    }
}
