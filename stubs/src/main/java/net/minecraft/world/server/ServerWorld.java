// Stand-in for Minecraft's ServerWorld: the integrated server's world, ticked by the host.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerWorld extends World {
    public ServerWorld() {
        super(false, null);
    }

    /** Game time +1, every entity ticked (players between PlayerTickEvent START and END), then the removed dropped. */
    public void tick() {
        // Minecraft's server world tick also runs weather, daytime, chunk and block updates. This
        // stub only advances game time and ticks entities.
        advanceGameTime();
        for (Entity entity : getAllEntities()) {
            if (entity.field_70128_L) {
                continue;
            }
            if (entity instanceof ServerPlayerEntity) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, (ServerPlayerEntity) entity));
                entity.func_70071_h_();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, (ServerPlayerEntity) entity));
            } else {
                entity.func_70071_h_();
            }
        }
        removeFlaggedEntities();
    }

    public List<ServerPlayerEntity> players() {
        List<ServerPlayerEntity> players = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayerEntity && !entity.field_70128_L) {
                players.add((ServerPlayerEntity) entity);
            }
        }
        return players;
    }

    public List<ServerPlayerEntity> func_217369_A() {
        return players();
    }
}
