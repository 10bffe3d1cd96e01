// Stand-in for Minecraft's IWorld: what world events hand out.
package net.minecraft.world;

public interface IWorld {
    /** isClientSide */
    boolean func_201670_d();
}
