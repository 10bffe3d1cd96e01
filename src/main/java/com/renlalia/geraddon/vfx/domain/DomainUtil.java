/*
 * Server-side helper that turns one domain layer's parameters into an add-domain packet and sends
 * it to every player in the given world's dimension.
 */
package com.renlalia.geraddon.vfx.domain;

import com.renlalia.geraddon.network.NetworkHandler;
import com.renlalia.geraddon.vfx.domain.network.packet.S2CAddDomainPacket;

import java.util.UUID;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

public final class DomainUtil {
    private DomainUtil() {}

    /**
     * Nothing is sent when radius or alpha is zero or negative. The packet constructor takes its
     * arguments in a different order from this method: expandTicks comes right after startTick,
     * and ownerUuid and texture come near the end. Edits to either signature must keep this
     * mapping in step.
     */
    public static void sendLayer(ServerWorld serverWorld,
                                 Vector3d center,
                                 long startTick,
                                 UUID ownerUuid,
                                 float radius,
                                 ResourceLocation texture,
                                 float uvSpeed,
                                 float alpha,
                                 int keepTicks,
                                 int expandTicks,
                                 int closeTicks,
                                 int fadeInTicks,
                                 int fadeOutTicks, boolean hideBlockRendering) {
        if (radius <= 0.0f || alpha <= 0.0f) {
            return;
        }
        NetworkHandler.sendToDimension(serverWorld,
                new S2CAddDomainPacket(
                        center,
                        startTick,
                        expandTicks,
                        radius,
                        keepTicks,
                        closeTicks,
                        fadeInTicks,
                        fadeOutTicks,
                        ownerUuid,
                        texture,
                        uvSpeed,
                        alpha, hideBlockRendering
                )
        );
    }
}
