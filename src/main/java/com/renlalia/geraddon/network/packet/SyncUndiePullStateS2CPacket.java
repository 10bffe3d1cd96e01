/*
 * Tells the client whether the entity with a given id is pulling, and handle records it with
 * UndieClientState.setPulling. The entity id and the flag go over the wire in that order, and
 * decode reads them in that order.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.client.UndieClientState;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SyncUndiePullStateS2CPacket {

    private final int entityId;
    private final boolean pulling;

    public SyncUndiePullStateS2CPacket(int entityId, boolean pulling) {
        this.entityId = entityId;
        this.pulling = pulling;
    }

    public static void encode(SyncUndiePullStateS2CPacket packet, PacketBuffer buf) {
        buf.func_150787_b(packet.entityId);
        buf.writeBoolean(packet.pulling);
    }

    public static SyncUndiePullStateS2CPacket decode(PacketBuffer buf) {
        // Field order has to stay in step with encode, or the boolean would be read from the wrong
        // bytes.
        return new SyncUndiePullStateS2CPacket(buf.func_150792_a(), buf.readBoolean());
    }

    public static void handle(SyncUndiePullStateS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // Deferring to the main thread keeps client state writes off the network thread. The
        // CLIENT guard means a server receiving this does nothing.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                UndieClientState.setPulling(packet.entityId, packet.pulling)));
        ctx.setPacketHandled(true);
    }
}
