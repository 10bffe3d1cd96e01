// Stand-in for Minecraft's DataSerializers: the value types synched entity data uses.
package net.minecraft.network.datasync;

public class DataSerializers {
    public static final IDataSerializer<Boolean> field_187198_h = new IDataSerializer<Boolean>() { };
    public static final IDataSerializer<Float> FLOAT = new IDataSerializer<Float>() { };
}
