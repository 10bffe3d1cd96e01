/*
 * Server-to-client packet that starts the main return-to-zero visual on the client. It carries
 * timing values, the user's entity id, a time-erasing flag and a list of aura entity ids. encode
 * and decode use one fixed order, with the list sent as a count and then one var int per id. apply
 * adjusts the start tick against the client's world time, picks a display mode from client
 * settings and hands everything to RtzVfxClientPlayer.play.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.client.RtzVfxClientPlayer;
import com.renlalia.geraddon.client.RtzVfxClientSettings;
import com.renlalia.geraddon.client.RtzVfxMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class StartRtzVfxS2CPacket {
    private final long startTick;
    private final int expandTicks;
    private final int keepTicks;
    private final int closeTicks;
    private final int fadeInTicks;
    private final int fadeOutTicks;
    private final int userEntityId;
    private final boolean wasTimeErasing;
    /**
     * The ids are held in an unmodifiable copy, so later changes to the caller's list do not reach
     * the packet.
     */
    private final List<Integer> auraEntityIds;

    public StartRtzVfxS2CPacket(long startTick, int expandTicks, int keepTicks, int closeTicks, int fadeInTicks, int fadeOutTicks,
                                 int userEntityId, boolean wasTimeErasing, List<Integer> auraEntityIds) {
        this.startTick = startTick;
        this.expandTicks = expandTicks;
        this.keepTicks = keepTicks;
        this.closeTicks = closeTicks;
        this.fadeInTicks = fadeInTicks;
        this.fadeOutTicks = fadeOutTicks;
        this.userEntityId = userEntityId;
        this.wasTimeErasing = wasTimeErasing;
        // The copy is taken before wrapping, so the packet sees no later changes to the list that
        // was passed in.
        this.auraEntityIds = Collections.unmodifiableList(new ArrayList<>(auraEntityIds));
    }

    public static void encode(StartRtzVfxS2CPacket packet, PacketBuffer buf) {
        buf.writeLong(packet.startTick);
        buf.func_150787_b(packet.expandTicks);
        buf.func_150787_b(packet.keepTicks);
        buf.func_150787_b(packet.closeTicks);
        buf.func_150787_b(packet.fadeInTicks);
        buf.func_150787_b(packet.fadeOutTicks);
        buf.func_150787_b(packet.userEntityId);
        buf.writeBoolean(packet.wasTimeErasing);
        // A count comes before the ids so decode knows how many var ints to read; an empty list
        // sends just a 0.
        buf.func_150787_b(packet.auraEntityIds.size());
        for (Integer entityId : packet.auraEntityIds) {
            buf.func_150787_b(entityId);
        }
    }

    public static StartRtzVfxS2CPacket decode(PacketBuffer buf) {
        long startTick = buf.readLong();
        int expandTicks = buf.func_150792_a();
        int keepTicks = buf.func_150792_a();
        int closeTicks = buf.func_150792_a();
        int fadeInTicks = buf.func_150792_a();
        int fadeOutTicks = buf.func_150792_a();
        int userEntityId = buf.func_150792_a();
        // The flag is read before the count and ids, matching encode.
        boolean wasTimeErasing = buf.readBoolean();
        int size = buf.func_150792_a();
        List<Integer> auraEntityIds = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            auraEntityIds.add(buf.func_150792_a());
        }
        return new StartRtzVfxS2CPacket(startTick, expandTicks, keepTicks, closeTicks, fadeInTicks, fadeOutTicks,
                userEntityId, wasTimeErasing, auraEntityIds);
    }

    public static void handle(StartRtzVfxS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> apply(packet)));
        ctx.setPacketHandled(true);
    }

    /**
     * The start is clamped to no later than the client's game time, so a client behind the server
     * begins at once (server 500 and client 490 gives 490). With no world loaded the server value
     * is used.
     */
    private static void apply(StartRtzVfxS2CPacket packet) {
        long start = packet.startTick;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e != null) {
            start = Math.min(start, mc.field_71441_e.func_82737_E());
        }
        // The flag does not pick the mode directly; the client settings map it to an RtzVfxMode.
        RtzVfxMode mode = RtzVfxClientSettings.getMode(packet.wasTimeErasing);
        RtzVfxClientPlayer.play(mode, start, packet.expandTicks, packet.keepTicks, packet.closeTicks, packet.fadeInTicks, packet.fadeOutTicks,
                packet.userEntityId, packet.auraEntityIds);
    }
}
