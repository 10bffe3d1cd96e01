/*
 * Has no fields; handle runs on the client's main thread and force-closes both sky states with one
 * shared tick value, so they end together.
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

/**
 * Closes the cosmic sky and the bad-signal overlay early, both from the client's current tick.
 */
public class StopReturnToZeroSkyS2CPacket {

    /**
     * Writes no bytes, matching decode, which reads none.
     */
    public static void encode(StopReturnToZeroSkyS2CPacket packet, PacketBuffer buf) {
    }

    public static StopReturnToZeroSkyS2CPacket decode(PacketBuffer buf) {
        return new StopReturnToZeroSkyS2CPacket();
    }

    public static void handle(StopReturnToZeroSkyS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork moves the work off the network thread, and DistExecutor keeps the
        // client-only code from running on a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.func_71410_x();
            // With no client world loaded there is nothing to close, so the packet is ignored.
            if (mc.field_71441_e == null) {
                return;
            }
            long now = mc.field_71441_e.func_82737_E();
            RtzCosmicSkyClientState.forceClose(now);
            RtzBadSignalClientState.forceClose(now);
        }));
        // Marked handled at once; the queued work runs later on the main thread.
        ctx.setPacketHandled(true);
    }
}
