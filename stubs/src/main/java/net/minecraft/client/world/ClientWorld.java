// Stand-in for Minecraft's ClientWorld: the client's view of the integrated server's world (same entities, blocks and time),
// where the local player's id is its ClientPlayerEntity.
package net.minecraft.client.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class ClientWorld extends World {
    public ClientWorld(ServerWorld shared) {
        super(true, shared);
    }

    @Override
    public Entity getEntity(int id) {
        ClientPlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        return player != null && player.field_70170_p == this && player.getId() == id ? player : super.getEntity(id);
    }

    /** entitiesForRendering: every entity as this client sees it. */
    public Iterable<Entity> func_217416_b() {
        List<Entity> entities = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            entities.add(getEntity(entity.getId()));
        }
        return entities;
    }
}
