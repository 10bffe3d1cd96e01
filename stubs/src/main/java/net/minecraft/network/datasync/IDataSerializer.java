// Stand-in for Minecraft's IDataSerializer: the value type of a synched entity data entry.
package net.minecraft.network.datasync;

public interface IDataSerializer<T> {
}
