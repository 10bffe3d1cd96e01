/*
 * Server-to-client packet that starts a stand's sound on each client that receives it. The stand
 * id and two tick counts go over the wire as var ints, and decode reads them back in the order
 * encode writes them. handle queues play on the client thread. play checks that the stand is
 * present and audible, lets Forge listeners cancel or change the sound, then starts a tickable
 * sound that keeps full volume for a set number of ticks and then fades out.
 */
package com.renlalia.geraddon.network.packet;

import com.github.standobyte.jojo.client.ClientUtil;
import com.github.standobyte.jojo.client.sound.StoppableEntityTickableSound;
import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.renlalia.geraddon.init.InitSounds;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.PlaySoundAtEntityEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class PlayReturnToZeroSoundS2CPacket {
    private final int standEntityId;
    private final int totalTicks;
    private final int fadeOutTicks;

    public PlayReturnToZeroSoundS2CPacket(int standEntityId, int totalTicks, int fadeOutTicks) {
        this.standEntityId = standEntityId;
        this.totalTicks = totalTicks;
        this.fadeOutTicks = fadeOutTicks;
    }

    public static void encode(PlayReturnToZeroSoundS2CPacket packet, PacketBuffer buf) {
        // The three values are written as var ints, so decode must read them in exactly this
        // order.
        buf.func_150787_b(packet.standEntityId);
        buf.func_150787_b(packet.totalTicks);
        buf.func_150787_b(packet.fadeOutTicks);
    }

    public static PlayReturnToZeroSoundS2CPacket decode(PacketBuffer buf) {
        return new PlayReturnToZeroSoundS2CPacket(buf.func_150792_a(), buf.func_150792_a(), buf.func_150792_a());
    }

    public static void handle(PlayReturnToZeroSoundS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork moves the work onto the main thread, since network handlers run off it, and
        // DistExecutor keeps the client-only play code from running on a dedicated server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> play(packet)));
        ctx.setPacketHandled(true);
    }

    private static void play(PlayReturnToZeroSoundS2CPacket packet) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) {
            return;
        }

        Entity entity = mc.field_71441_e.func_73045_a(packet.standEntityId);
        // A missing id or an entity that is not a stand drops the packet silently, for example
        // when the stand is out of this client's tracking range.
        if (!(entity instanceof StandEntity)) {
            return;
        }

        StandEntity stand = (StandEntity) entity;
        if (!stand.isVisibleForAll() && !ClientUtil.canHearStands()) {
            return;
        }
        // The fade-out always leaves at least one tick of full-volume playback
        int totalTicks = Math.max(1, packet.totalTicks);
        // The fade is clamped to 0 to totalTicks - 1. With totalTicks 40 and fadeOutTicks 60, the
        // fade becomes 39 and 1 tick plays before it. With fadeOutTicks 10, 30 ticks play first.
        int fadeOutTicks = Math.min(Math.max(0, packet.fadeOutTicks), Math.max(0, totalTicks - 1));
        int playTicksBeforeFade = Math.max(1, totalTicks - fadeOutTicks);
        // The stand's own tick counter is captured here, and the predicate below measures elapsed
        // ticks against it.
        int startTick = stand.field_70173_aa;
        SoundEvent sound = InitSounds.RETURN_TO_ZERO.get();
        SoundCategory category = stand.func_184176_by();
        float volume = 1.0F;
        float pitch = 1.0F;
        // Listeners may cancel the event or replace the sound, category, volume and pitch, so the
        // values actually played are taken back from the event afterwards.
        PlaySoundAtEntityEvent event =
                ForgeEventFactory.onPlaySoundAtEntity(stand, sound, category, volume, pitch);
        if (event.isCanceled() || event.getSound() == null) {
            return;
        }
        sound = event.getSound();
        category = event.getCategory();
        volume = event.getVolume();
        pitch = event.getPitch();

        // The predicate holds only while the stand is alive and fewer than playTicksBeforeFade of
        // its ticks have passed since startTick; the fade length is attached with withFadeOut.
        mc.func_147118_V().func_147682_a(new StoppableEntityTickableSound(sound, category, volume, pitch, false, stand,
                e -> e.func_70089_S() && (e.field_70173_aa - startTick) < playTicksBeforeFade)
                .withFadeOut(fadeOutTicks));
    }
}
