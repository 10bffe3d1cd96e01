/*
 * Sends a player UUID and a mark flag to the client, where handle stores them through
 * RtzMarkClientState.setMark. Because the player is keyed by UUID rather than entity id, the mark
 * can name a player whether or not that player's entity is loaded.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.client.RtzMarkClientState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SyncRtzMarkS2CPacket {

    private final UUID playerUuid;
    private final boolean hasMark;

    public SyncRtzMarkS2CPacket(UUID playerUuid, boolean hasMark) {
        this.playerUuid = playerUuid;
        this.hasMark = hasMark;
    }

    public static void encode(SyncRtzMarkS2CPacket packet, PacketBuffer buf) {
        buf.func_179252_a(packet.playerUuid);
        buf.writeBoolean(packet.hasMark);
    }

    /**
     * Reads the UUID through func_179253_g and then the flag, mirroring the order in which encode
     * writes them.
     */
    public static SyncRtzMarkS2CPacket decode(PacketBuffer buf) {
        return new SyncRtzMarkS2CPacket(buf.func_179253_g(), buf.readBoolean());
    }

    public static void handle(SyncRtzMarkS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The state change is queued onto the main thread and runs only on the client dist. The
        // packet is marked handled right away, before that queued work runs.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                RtzMarkClientState.setMark(packet.playerUuid, packet.hasMark)));
        ctx.setPacketHandled(true);
    }
}
