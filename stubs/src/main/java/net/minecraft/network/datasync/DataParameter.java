// Stand-in for Minecraft's DataParameter: the id of one synched entity data entry.
package net.minecraft.network.datasync;

public class DataParameter<T> {
    private final int id;

    public DataParameter(int id, IDataSerializer<T> serializer) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
