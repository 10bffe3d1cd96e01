// Stand-in for Minecraft's PacketBuffer: a netty ByteBuf over another buffer, plus the game's varint, UUID and string codecs.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.SwappedByteBuf;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.util.ResourceLocation;

@SuppressWarnings("deprecation")
public class PacketBuffer extends SwappedByteBuf {
    /**
     * Every ByteBuf method acts on buf itself (its content and indices, big-endian): netty's plain delegating
     * wrapper is not public, so this swaps back a little-endian view of buf.
     */
    public PacketBuffer(ByteBuf buf) {
        super(buf.order(ByteOrder.LITTLE_ENDIAN));
    }

    public PacketBuffer func_150787_b(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int func_150792_a() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public PacketBuffer func_179252_a(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID func_179253_g() {
        return new UUID(readLong(), readLong());
    }

    /** UTF-8 bytes after their varint length. */
    public PacketBuffer func_180714_a(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        func_150787_b(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String func_218666_n() {
        byte[] bytes = new byte[func_150792_a()];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public PacketBuffer func_192572_a(ResourceLocation id) {
        return func_180714_a(id.toString());
    }

    public ResourceLocation func_192575_l() {
        return new ResourceLocation(func_218666_n());
    }
}
