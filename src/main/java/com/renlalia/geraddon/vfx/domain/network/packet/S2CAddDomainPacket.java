/*
 * Carries one domain sphere from server to client. encode writes the thirteen fields to the
 * buffer, and decode reads them back in the same order into a new packet. handle then builds a
 * DomainInstance from them and passes it to DomainClientState.addOrReplace on the client main
 * thread. The packet does no timing math itself: DomainInstance derives radius, alpha and lifetime
 * from these values.
 */
package com.renlalia.geraddon.vfx.domain.network.packet;

import com.renlalia.geraddon.vfx.domain.DomainClientState;
import com.renlalia.geraddon.vfx.domain.DomainInstance;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.fml.network.NetworkEvent;

public class S2CAddDomainPacket {
    private final Vector3d center;
    /**
     * This is an absolute game tick, not an offset. DomainInstance subtracts it from the current
     * tick to get the sphere's age, so a start ahead of now gives radius 0.
     */
    private final long startTick;
    private final int expandTicks;
    private final float radius;
    private final int keepTicks;
    private final int closeTicks;
    private final int fadeInTicks;
    private final int fadeOutTicks;
    private final UUID ownerUuid;
    private final ResourceLocation texture;
    /**
     * Becomes DomainInstance.uvScrollSpeed, and alpha below becomes its baseAlpha.
     */
    private final float uvSpeed;
    private final float alpha;
    private final boolean hideBlockRendering;

    public S2CAddDomainPacket(Vector3d center, long startTick, int expandTicks, float radius, int keepTicks, int closeTicks,
                              int fadeInTicks, int fadeOutTicks, UUID ownerUuid, ResourceLocation texture, float uvSpeed,
                              float alpha, boolean hideBlockRendering) {
        this.center = center;
        this.startTick = startTick;
        this.expandTicks = expandTicks;
        this.radius = radius;
        this.keepTicks = keepTicks;
        this.closeTicks = closeTicks;
        this.fadeInTicks = fadeInTicks;
        this.fadeOutTicks = fadeOutTicks;
        this.ownerUuid = ownerUuid;
        this.texture = texture;
        this.uvSpeed = uvSpeed;
        this.alpha = alpha;
        this.hideBlockRendering = hideBlockRendering;
    }

    /**
     * Written in constructor order; decode reads it back the same way.
     */
    public static void encode(S2CAddDomainPacket msg, PacketBuffer buf) {
        // Each write here must be matched by a read of the same kind at the same position in
        // decode. Moving or dropping one shifts every later value and garbles the rest of the
        // packet.
        buf.writeDouble(msg.center.field_72450_a);
        buf.writeDouble(msg.center.field_72448_b);
        buf.writeDouble(msg.center.field_72449_c);
        buf.writeLong(msg.startTick);
        buf.func_150787_b(msg.expandTicks);
        buf.writeFloat(msg.radius);
        buf.func_150787_b(msg.keepTicks);
        buf.func_150787_b(msg.closeTicks);
        buf.func_150787_b(msg.fadeInTicks);
        buf.func_150787_b(msg.fadeOutTicks);
        buf.func_179252_a(msg.ownerUuid);
        buf.func_192572_a(msg.texture);
        buf.writeFloat(msg.uvSpeed);
        buf.writeFloat(msg.alpha);
        buf.writeBoolean(msg.hideBlockRendering);
    }

    public static S2CAddDomainPacket decode(PacketBuffer buf) {
        // Java evaluates constructor arguments left to right, so the buffer reads happen in the
        // order listed. That order must match both the constructor's parameters and the order of
        // encode's writes.
        return new S2CAddDomainPacket(
                new Vector3d(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readLong(),
                buf.func_150792_a(),
                buf.readFloat(),
                buf.func_150792_a(),
                buf.func_150792_a(),
                buf.func_150792_a(),
                buf.func_150792_a(),
                buf.func_179253_g(),
                buf.func_192575_l(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readBoolean());
    }

    public static void handle(S2CAddDomainPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // DOMAINS is a plain ArrayList, so the domain is added on the client main thread.
        ctx.get().enqueueWork(() -> DomainClientState.addOrReplace(new DomainInstance(msg.center, msg.startTick,
                msg.expandTicks, msg.radius, msg.keepTicks, msg.closeTicks, msg.fadeInTicks, msg.fadeOutTicks,
                msg.ownerUuid, msg.texture, msg.uvSpeed, msg.alpha, msg.hideBlockRendering)));
        // Marks the packet handled at once; the queued DomainInstance creation still runs later on
        // the main thread.
        ctx.get().setPacketHandled(true);
    }
}
