// Stand-in for Minecraft's ServerPlayerEntity: the server side of a player; shows ability changes.
package net.minecraft.entity.player;

import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;
import stubs.host.Log;

public class ServerPlayerEntity extends PlayerEntity {
    public ServerPlayerEntity(ServerWorld world) {
        super(world);
    }

    /** Creative and spectator may fly and take no damage; spectators fly. */
    public void setGameMode(GameType mode) {
        gameMode = mode;
        abilities.field_75101_c = abilities.field_75102_a = mode != GameType.SURVIVAL;
        abilities.field_75100_b = mode == GameType.SPECTATOR || mode == GameType.CREATIVE && abilities.field_75100_b;
        func_71016_p();
    }

    /** onUpdateAbilities: tells the client (the host shows it). */
    public void func_71016_p() {
        Log.line("abilities " + getId() + " mayfly=" + abilities.field_75101_c + " flying=" + abilities.field_75100_b);
    }
}
