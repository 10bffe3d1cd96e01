/*
 * Server-to-client packet with a single var-int tick count; handle queues
 * RtzGoldenFogClientState.setActive with that count on the client thread, and it does nothing on a
 * dedicated server.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.vfx.returntozero.RtzGoldenFogClientState;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class StartRtzGoldenFogS2CPacket {
    private final int keepTicks;

    public StartRtzGoldenFogS2CPacket(int keepTicks) {
        this.keepTicks = keepTicks;
    }

    public static void encode(StartRtzGoldenFogS2CPacket packet, PacketBuffer buf) {
        buf.func_150787_b(packet.keepTicks);
    }

    public static StartRtzGoldenFogS2CPacket decode(PacketBuffer buf) {
        return new StartRtzGoldenFogS2CPacket(buf.func_150792_a());
    }

    /**
     * setActive receives the raw keepTicks as decoded, with no clamping in this packet.
     */
    public static void handle(StartRtzGoldenFogS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> RtzGoldenFogClientState.setActive(packet.keepTicks)));
        ctx.setPacketHandled(true);
    }
}
