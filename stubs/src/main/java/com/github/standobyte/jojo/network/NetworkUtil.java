// Stand-in for the stand mod's NetworkUtil: optional values in packet buffers (a presence flag, then the value).
package com.github.standobyte.jojo.network;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.PacketBuffer;

public class NetworkUtil {

    public static <T> void writeOptionally(PacketBuffer buf, T value, BiConsumer<T, PacketBuffer> writer) {
        buf.writeBoolean(value != null);
        if (value != null) {
            writer.accept(value, buf);
        }
    }

    public static <T> Optional<T> readOptional(PacketBuffer buf, Function<PacketBuffer, T> reader) {
        return buf.readBoolean() ? Optional.of(reader.apply(buf)) : Optional.empty();
    }
}
