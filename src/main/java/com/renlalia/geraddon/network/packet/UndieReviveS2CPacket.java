/*
 * Restores a dead-looking living entity on the client with a given health, sent as an entity id
 * plus a float. On the main thread, handle first clears the entity's pulling state in
 * UndieClientState. It then finds the entity, resets a group of its fields, and, when that entity
 * is mc.field_71439_g and a DeathScreen is showing, passes null to mc.func_147108_a.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.client.UndieClientState;
import com.renlalia.geraddon.mixin.LivingEntityAccessor;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.DeathScreen;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.Pose;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class UndieReviveS2CPacket {

    private final int entityId;
    private final float health;

    public UndieReviveS2CPacket(int entityId, float health) {
        this.entityId = entityId;
        this.health = health;
    }

    public static void encode(UndieReviveS2CPacket packet, PacketBuffer buf) {
        buf.func_150787_b(packet.entityId);
        buf.writeFloat(packet.health);
    }

    public static UndieReviveS2CPacket decode(PacketBuffer buf) {
        return new UndieReviveS2CPacket(buf.func_150792_a(), buf.readFloat());
    }

    public static void handle(UndieReviveS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Minecraft mc = Minecraft.func_71410_x();
            // This runs before any checks, so the pulling state ends even if the world is missing
            // or the id no longer resolves to a LivingEntity.
            UndieClientState.setPulling(packet.entityId, false);
            if (mc.field_71441_e == null) {
                return;
            }
            // A null lookup result fails the instanceof test below, so a missing entity simply
            // ends the task.
            Entity entity = mc.field_71441_e.func_73045_a(packet.entityId);
            if (!(entity instanceof LivingEntity)) {
                return;
            }

            LivingEntity living = (LivingEntity) entity;
            // packet.health is applied first, then revive() is called and the dead flag is cleared
            // through LivingEntityAccessor. After that, the counters below are zeroed, the pose is
            // set to STANDING, and two further calls are made on the entity and its func_110142_aN
            // result.
            living.func_70606_j(packet.health);
            living.revive();
            ((LivingEntityAccessor) living).geraddon$setDead(false);
            living.func_184224_h(false);
            living.field_70725_aQ = 0;
            living.field_70737_aN = 0;
            living.field_70738_aO = 0;
            living.field_110158_av = 0;
            living.field_70733_aJ = 0.0F;
            living.field_70172_ad = 0;
            living.field_70143_R = 0.0F;
            living.func_213301_b(Pose.STANDING);
            living.func_70066_B();
            living.func_110142_aN().func_94549_h();

            // Comparing by reference means only the local entity, while it sits on a DeathScreen,
            // gets the screen call. Other revived entities leave the screen alone.
            if (mc.field_71439_g == living && mc.field_71462_r instanceof DeathScreen) {
                mc.func_147108_a(null);
            }
        }));
        ctx.setPacketHandled(true);
    }
}
