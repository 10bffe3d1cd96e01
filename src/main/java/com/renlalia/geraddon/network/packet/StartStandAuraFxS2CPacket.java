/*
 * Server-to-client packet that starts a stand aura effect on a list of entities for a set
 * duration, optionally with an explicit color. encode writes the start tick, the duration, a
 * presence flag with the color, then a counted list of ids, and decode reads them in that order.
 * On the client the start tick is clamped to the world's time before StandAuraFxClientState.start
 * is called.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.vfx.aura.StandAuraFxClientState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class StartStandAuraFxS2CPacket {
    private final long startTick;
    private final int durationTicks;
    private final List<Integer> entityIds;
    /**
     * A null color means no color was given; it travels as a false flag with no value after it.
     */
    private final Integer auraColor;

    public StartStandAuraFxS2CPacket(long startTick, int durationTicks, List<Integer> entityIds) {
        this(startTick, durationTicks, entityIds, null);
    }

    public StartStandAuraFxS2CPacket(long startTick, int durationTicks, List<Integer> entityIds, Integer auraColor) {
        this.startTick = startTick;
        this.durationTicks = durationTicks;
        // The list is copied and wrapped, so the packet keeps its own unmodifiable ids.
        this.entityIds = Collections.unmodifiableList(new ArrayList<>(entityIds));
        this.auraColor = auraColor;
    }

    public static void encode(StartStandAuraFxS2CPacket packet, PacketBuffer buf) {
        buf.writeLong(packet.startTick);
        buf.func_150787_b(packet.durationTicks);
        buf.writeBoolean(packet.auraColor != null);
        if (packet.auraColor != null) {
            // The color is a fixed four-byte int, not a var int, so any int value, negative ones
            // included, takes the same space.
            buf.writeInt(packet.auraColor);
        }
        buf.func_150787_b(packet.entityIds.size());
        for (Integer entityId : packet.entityIds) {
            buf.func_150787_b(entityId);
        }
    }

    public static StartStandAuraFxS2CPacket decode(PacketBuffer buf) {
        long startTick = buf.readLong();
        int durationTicks = buf.func_150792_a();
        // The color is read only when the flag was true, which keeps the following reads aligned
        // with encode.
        Integer auraColor = buf.readBoolean() ? Integer.valueOf(buf.readInt()) : null;
        int size = buf.func_150792_a();
        List<Integer> entityIds = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            entityIds.add(buf.func_150792_a());
        }
        return new StartStandAuraFxS2CPacket(startTick, durationTicks, entityIds, auraColor);
    }

    public static void handle(StartStandAuraFxS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The start is lowered to the client's game time when the server's value is ahead (server
        // 300 and client 296 gives 296); the color is passed on as is, null included.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            long start = packet.startTick;
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71441_e != null) {
                start = Math.min(start, mc.field_71441_e.func_82737_E());
            }
            StandAuraFxClientState.start(start, packet.durationTicks, packet.entityIds, packet.auraColor);
        }));
        ctx.setPacketHandled(true);
    }
}
