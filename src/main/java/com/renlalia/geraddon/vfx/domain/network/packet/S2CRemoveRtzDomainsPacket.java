/*
 * Server-to-client message carrying one owner UUID; on arrival it removes that owner's RTZ domains
 * from the client domain list.
 */
package com.renlalia.geraddon.vfx.domain.network.packet;

import com.renlalia.geraddon.vfx.domain.DomainClientState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class S2CRemoveRtzDomainsPacket {
    private final UUID ownerUuid;

    public S2CRemoveRtzDomainsPacket(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    /**
     * Writes only the UUID, and decode reads that single field back.
     */
    public static void encode(S2CRemoveRtzDomainsPacket msg, PacketBuffer buf) {
        buf.func_179252_a(msg.ownerUuid);
    }

    public static S2CRemoveRtzDomainsPacket decode(PacketBuffer buf) {
        return new S2CRemoveRtzDomainsPacket(buf.func_179253_g());
    }

    /**
     * Defers the removal to the client main thread with enqueueWork, because DOMAINS is touched
     * only there, then marks the packet handled.
     */
    public static void handle(S2CRemoveRtzDomainsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DomainClientState.removeReturnToZeroDomains(msg.ownerUuid));
        ctx.get().setPacketHandled(true);
    }
}
