// Stand-in for Minecraft's PlayerEntity: a living entity with abilities, an inventory and a game mode.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.GameType;
import net.minecraft.world.World;
import stubs.host.Log;

public abstract class PlayerEntity extends LivingEntity {
    public final PlayerAbilities abilities = new PlayerAbilities();
    public final PlayerAbilities field_71075_bZ = abilities;
    public final PlayerInventory inventory = new PlayerInventory();
    protected GameType gameMode = GameType.SURVIVAL;

    /** A new random UUID; a client twin copies its server twin's with func_184221_a. */
    protected PlayerEntity(World world) {
        super(EntityType.PLAYER, world);
    }

    /** A dead player stays in the world (until revived), counting deathTime up. */
    @Override
    protected void tickDeath() {
        field_70725_aQ++;
    }

    @Override
    public boolean isInvulnerable() {
        return super.isInvulnerable() || abilities.field_75102_a;
    }

    @Override
    public ItemStack getItemInHand(Hand hand) {
        return hand == Hand.MAIN_HAND ? inventory.getSelected() : inventory.offhand;
    }

    @Override
    public void setItemInHand(Hand hand, ItemStack stack) {
        if (hand == Hand.MAIN_HAND) {
            inventory.items[inventory.selected] = stack;
        } else {
            inventory.offhand = stack;
        }
    }

    /** sendMessage: the host shows it as a chat line. */
    public void func_145747_a(ITextComponent message, UUID sender) {
        Log.line("chat " + message.getString());
    }

    /** isCreative */
    public boolean func_184812_l_() {
        return gameMode == GameType.CREATIVE;
    }

    /** isSpectator */
    public boolean func_175149_v() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public SoundCategory getSoundSource() {
        return SoundCategory.PLAYERS;
    }
}
