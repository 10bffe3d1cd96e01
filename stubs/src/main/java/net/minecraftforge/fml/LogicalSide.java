// Stand-in for Forge's LogicalSide: the logical client or server of the one process.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
