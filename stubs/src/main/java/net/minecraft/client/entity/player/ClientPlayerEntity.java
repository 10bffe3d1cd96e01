// Stand-in for Minecraft's ClientPlayerEntity: the local player on the client, a twin of its server player (same id and UUID),
// copying its state each client tick; its chat lines are shown.
package net.minecraft.client.entity.player;

import java.util.UUID;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import stubs.host.Log;

public class ClientPlayerEntity extends PlayerEntity {
    private final ServerPlayerEntity twin;

    public ClientPlayerEntity(ClientWorld world, ServerPlayerEntity twin) {
        super(world);
        this.twin = twin;
        setId(twin.getId());
        func_184221_a(twin.getUUID());
        copyFromTwin();
    }

    /** Position and look (this tick's and last tick's), health, effects, hands and abilities, from the server twin. */
    public void copyFromTwin() {
        setPos(twin.getX(), twin.getY(), twin.getZ());
        field_70142_S = twin.field_70142_S;
        field_70137_T = twin.field_70137_T;
        field_70136_U = twin.field_70136_U;
        field_70177_z = twin.field_70177_z;
        field_70125_A = twin.field_70125_A;
        field_70126_B = twin.field_70126_B;
        field_70127_C = twin.field_70127_C;
        setHealth(twin.getHealth());
        getActiveEffectsMap().clear();
        getActiveEffectsMap().putAll(twin.getActiveEffectsMap());
        System.arraycopy(twin.inventory.items, 0, inventory.items, 0, inventory.items.length);
        inventory.selected = twin.inventory.selected;
        inventory.offhand = twin.inventory.offhand;
        abilities.field_75102_a = twin.abilities.field_75102_a;
        abilities.field_75100_b = twin.abilities.field_75100_b;
        abilities.field_75101_c = twin.abilities.field_75101_c;
    }

    @Override
    public void func_145747_a(ITextComponent message, UUID sender) {
        Log.line("chat " + message.getString());
    }
}
