/*
 * Server-to-client packet that starts the return-to-zero sky effect together with a bad-signal
 * effect on the client. A long start tick and five var-int durations are written and read in one
 * fixed order. On the client both effect states are started with the same start and timings, so
 * they run in step.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.vfx.returntozero.RtzBadSignalClientState;
import com.renlalia.geraddon.vfx.returntozero.RtzCosmicSkyClientState;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class StartReturnToZeroSkyS2CPacket {
    /**
     * This is a world game-time tick, sent as a full long because game time can exceed the int
     * range.
     */
    private final long startTick;
    private final int durationTicks;
    private final int keepTicks;
    private final int closeTicks;
    private final int fadeInTicks;
    private final int fadeOutTicks;

    public StartReturnToZeroSkyS2CPacket(long startTick, int durationTicks, int keepTicks, int closeTicks, int fadeInTicks, int fadeOutTicks) {
        this.startTick = startTick;
        this.durationTicks = durationTicks;
        this.keepTicks = keepTicks;
        this.closeTicks = closeTicks;
        this.fadeInTicks = fadeInTicks;
        this.fadeOutTicks = fadeOutTicks;
    }

    public static void encode(StartReturnToZeroSkyS2CPacket packet, PacketBuffer buf) {
        buf.writeLong(packet.startTick);
        buf.func_150787_b(packet.durationTicks);
        buf.func_150787_b(packet.keepTicks);
        buf.func_150787_b(packet.closeTicks);
        buf.func_150787_b(packet.fadeInTicks);
        buf.func_150787_b(packet.fadeOutTicks);
    }

    public static StartReturnToZeroSkyS2CPacket decode(PacketBuffer buf) {
        return new StartReturnToZeroSkyS2CPacket(
                buf.readLong(),
                buf.func_150792_a(),
                buf.func_150792_a(),
                buf.func_150792_a(),
                buf.func_150792_a(),
                buf.func_150792_a()
        );
    }

    public static void handle(StartReturnToZeroSkyS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The start is pulled back to the client's current game time when the server's value is
        // ahead of it. For example, server 1000 and client 995 gives 995, so the effect is not
        // held back, while client 1005 keeps 1000. With no client world loaded, the server value
        // is used as is.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            long start = packet.startTick;
            Minecraft mc = Minecraft.func_71410_x();
            if (mc.field_71441_e != null) {
                start = Math.min(start, mc.field_71441_e.func_82737_E());
            }
            RtzCosmicSkyClientState.start(
                    start,
                    packet.durationTicks,
                    packet.keepTicks,
                    packet.closeTicks,
                    packet.fadeInTicks,
                    packet.fadeOutTicks
            );
            // Both states get the identical adjusted start, so their phases line up tick for tick.
            RtzBadSignalClientState.start(
                    start,
                    packet.durationTicks,
                    packet.keepTicks,
                    packet.closeTicks,
                    packet.fadeInTicks,
                    packet.fadeOutTicks
            );
        }));
        ctx.setPacketHandled(true);
    }
}
