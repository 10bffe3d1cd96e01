/*
 * Carries one beam from the server to the client: its dimension id, its start and end points and
 * its duration in ticks. encode and decode must keep the same field order. handle queues the
 * packet's work and reaches LifeShotRenderer.apply only on the client.
 */
package com.renlalia.geraddon.action.lifeshot;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class LifeShotS2CPacket {
    public final ResourceLocation dimension;
    public final Vector3d start;
    public final Vector3d end;
    public final int durationTicks;

    public LifeShotS2CPacket(ResourceLocation dimension, Vector3d start, Vector3d end, int durationTicks) {
        this.dimension = dimension;
        this.start = start;
        this.end = end;
        this.durationTicks = durationTicks;
    }

    /**
     * The fields are written as dimension, start x, y and z, end x, y and z, then duration; decode
     * reads them back in exactly this order.
     */
    public static void encode(LifeShotS2CPacket packet, PacketBuffer buf) {
        buf.func_192572_a(packet.dimension);
        buf.writeDouble(packet.start.field_72450_a);
        buf.writeDouble(packet.start.field_72448_b);
        buf.writeDouble(packet.start.field_72449_c);
        buf.writeDouble(packet.end.field_72450_a);
        buf.writeDouble(packet.end.field_72448_b);
        buf.writeDouble(packet.end.field_72449_c);
        buf.func_150787_b(packet.durationTicks);
    }

    public static LifeShotS2CPacket decode(PacketBuffer buf) {
        ResourceLocation dimension = buf.func_192575_l();
        // Java evaluates constructor arguments from left to right, so the three reads fill x, y
        // and z in order.
        Vector3d start = new Vector3d(buf.readDouble(), buf.readDouble(), buf.readDouble());
        Vector3d end = new Vector3d(buf.readDouble(), buf.readDouble(), buf.readDouble());
        int durationTicks = buf.func_150792_a();
        return new LifeShotS2CPacket(dimension, start, end, durationTicks);
    }

    public static void handle(LifeShotS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork defers the work to the main thread, and DistExecutor makes sure the
        // client-only renderer is touched only on the client.
        ctx.enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> LifeShotRenderer.apply(packet)
                )
        );
        // The packet is marked as handled right away, even though the work itself runs later.
        ctx.setPacketHandled(true);
    }
}
