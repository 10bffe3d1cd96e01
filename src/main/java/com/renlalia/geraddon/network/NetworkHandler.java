/*
 * Owns the geraddon:main SimpleChannel and the helpers that send on it. AddonMain calls register
 * once at startup, giving each packet class an id together with its encode, decode and handle
 * methods; after that, callers send either to one player or to every player in a dimension.
 * sendEvolutionFullEffect builds the full-evolution packet from a stand and two timing values,
 * filling the shape fields from fixed constants.
 */
package com.renlalia.geraddon.network;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.renlalia.geraddon.action.lifeshot.LifeShotS2CPacket;
import com.renlalia.geraddon.network.packet.PlayReturnToZeroSoundS2CPacket;
import com.renlalia.geraddon.network.packet.StartEvolutionEffectS2CPacket;
import com.renlalia.geraddon.network.packet.StartReturnToZeroSkyS2CPacket;
import com.renlalia.geraddon.network.packet.StartRtzGoldenFogS2CPacket;
import com.renlalia.geraddon.network.packet.StartRtzVfxS2CPacket;
import com.renlalia.geraddon.network.packet.StartStandAuraFxS2CPacket;
import com.renlalia.geraddon.network.packet.StopReturnToZeroSkyS2CPacket;
import com.renlalia.geraddon.network.packet.SyncDisablerStateS2CPacket;
import com.renlalia.geraddon.network.packet.SyncRtzMarkS2CPacket;
import com.renlalia.geraddon.network.packet.SyncUndiePullStateS2CPacket;
import com.renlalia.geraddon.network.packet.UndieReviveS2CPacket;
import com.renlalia.geraddon.vfx.domain.network.packet.S2CAddDomainPacket;
import com.renlalia.geraddon.vfx.domain.network.packet.S2CRemoveRtzDomainsPacket;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/**
 * The mod's one channel. Every packet goes from the server to clients.
 */
public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The client builds the full evolution with its own radius and height, so these only fill the
     * packet.
     */
    private static final float EVOLUTION_RADIUS = 2.0F;
    private static final float EVOLUTION_HEIGHT = 5.0F;

    /**
     * The two equals checks are the client and server acceptance tests; each requires the peer to
     * report exactly PROTOCOL_VERSION, so both sides must carry the same value to connect.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("geraddon", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    /**
     * Holds only static state and helpers, so it is never instantiated.
     */
    private NetworkHandler() {
    }

    /**
     * Message ids follow the order below, so both sides must register in this same order.
     */
    public static void register() {
        // id++ hands out 0 to LifeShotS2CPacket through 13 to S2CRemoveRtzDomainsPacket; inserting
        // or moving a line renumbers every packet after it.
        int id = 0;
        CHANNEL.registerMessage(id++, LifeShotS2CPacket.class, LifeShotS2CPacket::encode, LifeShotS2CPacket::decode, LifeShotS2CPacket::handle);
        CHANNEL.registerMessage(id++, PlayReturnToZeroSoundS2CPacket.class, PlayReturnToZeroSoundS2CPacket::encode, PlayReturnToZeroSoundS2CPacket::decode, PlayReturnToZeroSoundS2CPacket::handle);
        CHANNEL.registerMessage(id++, StartEvolutionEffectS2CPacket.class, StartEvolutionEffectS2CPacket::encode, StartEvolutionEffectS2CPacket::decode, StartEvolutionEffectS2CPacket::handle);
        CHANNEL.registerMessage(id++, StartReturnToZeroSkyS2CPacket.class, StartReturnToZeroSkyS2CPacket::encode, StartReturnToZeroSkyS2CPacket::decode, StartReturnToZeroSkyS2CPacket::handle);
        CHANNEL.registerMessage(id++, StartRtzGoldenFogS2CPacket.class, StartRtzGoldenFogS2CPacket::encode, StartRtzGoldenFogS2CPacket::decode, StartRtzGoldenFogS2CPacket::handle);
        CHANNEL.registerMessage(id++, StartRtzVfxS2CPacket.class, StartRtzVfxS2CPacket::encode, StartRtzVfxS2CPacket::decode, StartRtzVfxS2CPacket::handle);
        CHANNEL.registerMessage(id++, StartStandAuraFxS2CPacket.class, StartStandAuraFxS2CPacket::encode, StartStandAuraFxS2CPacket::decode, StartStandAuraFxS2CPacket::handle);
        CHANNEL.registerMessage(id++, StopReturnToZeroSkyS2CPacket.class, StopReturnToZeroSkyS2CPacket::encode, StopReturnToZeroSkyS2CPacket::decode, StopReturnToZeroSkyS2CPacket::handle);
        CHANNEL.registerMessage(id++, SyncDisablerStateS2CPacket.class, SyncDisablerStateS2CPacket::encode, SyncDisablerStateS2CPacket::decode, SyncDisablerStateS2CPacket::handle);
        CHANNEL.registerMessage(id++, SyncRtzMarkS2CPacket.class, SyncRtzMarkS2CPacket::encode, SyncRtzMarkS2CPacket::decode, SyncRtzMarkS2CPacket::handle);
        CHANNEL.registerMessage(id++, SyncUndiePullStateS2CPacket.class, SyncUndiePullStateS2CPacket::encode, SyncUndiePullStateS2CPacket::decode, SyncUndiePullStateS2CPacket::handle);
        CHANNEL.registerMessage(id++, UndieReviveS2CPacket.class, UndieReviveS2CPacket::encode, UndieReviveS2CPacket::decode, UndieReviveS2CPacket::handle);
        // The domain packets live in another package but take the next ids, 12 and 13, on this
        // same channel.
        CHANNEL.registerMessage(id++, S2CAddDomainPacket.class, S2CAddDomainPacket::encode, S2CAddDomainPacket::decode, S2CAddDomainPacket::handle);
        CHANNEL.registerMessage(id++, S2CRemoveRtzDomainsPacket.class, S2CRemoveRtzDomainsPacket::encode, S2CRemoveRtzDomainsPacket::decode, S2CRemoveRtzDomainsPacket::handle);
    }

    public static void sendToPlayer(ServerPlayerEntity player, Object msg) {
        // Only that one player's connection receives the message.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToDimension(ServerWorld world, Object msg) {
        // world::dimension supplies the world's dimension key, so every player currently in that
        // dimension receives the message.
        CHANNEL.send(PacketDistributor.DIMENSION.with(world::dimension), msg);
    }

    /**
     * The client waits delayTicks before it starts the effect on the stand.
     */
    public static void sendEvolutionFullEffect(ServerWorld world, StandEntity standEntity, int durationTicks, int delayTicks) {
        // The stand is identified by its entity id, and durationTicks and delayTicks are passed
        // through unchanged alongside the fixed radius and height.
        sendToDimension(world, new StartEvolutionEffectS2CPacket(StartEvolutionEffectS2CPacket.EffectType.FULL_EVOLUTION,
                standEntity.getId(), durationTicks, delayTicks, EVOLUTION_RADIUS, EVOLUTION_HEIGHT));
    }
}
