/*
 * Carries an entity id and a blocked flag from the server to the client. encode writes the two
 * fields, decode reads them back in the same order, and handle passes them to
 * DisablerClientState.setDisabled on the client.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.client.DisablerClientState;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SyncDisablerStateS2CPacket {

    private final int entityId;
    private final boolean blocked;

    public SyncDisablerStateS2CPacket(int entityId, boolean blocked) {
        this.entityId = entityId;
        this.blocked = blocked;
    }

    public static void encode(SyncDisablerStateS2CPacket packet, PacketBuffer buf) {
        buf.func_150787_b(packet.entityId);
        buf.writeBoolean(packet.blocked);
    }

    /**
     * The read order must match encode: the id through func_150792_a first, then the boolean.
     * Swapping them would misread every packet.
     */
    public static SyncDisablerStateS2CPacket decode(PacketBuffer buf) {
        return new SyncDisablerStateS2CPacket(buf.func_150792_a(), buf.readBoolean());
    }

    public static void handle(SyncDisablerStateS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the update from the network thread to the main thread.
        // unsafeRunWhenOn with Dist.CLIENT runs it only on a client, and the nested lambdas keep
        // the client-only state class from loading elsewhere.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                DisablerClientState.setDisabled(packet.entityId, packet.blocked)));
        ctx.setPacketHandled(true);
    }
}
