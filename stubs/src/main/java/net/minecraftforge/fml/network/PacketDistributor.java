// Stand-in for Forge's PacketDistributor: who a message goes to; in the host only the local player can receive one.
package net.minecraftforge.fml.network;

import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayerEntity> PLAYER =
            new PacketDistributor<>((player, local) -> player.getId() == local.getId());
    public static final PacketDistributor<RegistryKey<World>> DIMENSION =
            new PacketDistributor<>((dimension, local) -> dimension.equals(local.level.dimension()));

    private final BiPredicate<T, Entity> reaches;

    private PacketDistributor(BiPredicate<T, Entity> reaches) {
        this.reaches = reaches;
    }

    public PacketTarget with(Supplier<T> input) {
        T target = input.get();
        // Only tells whether the local client player is reached, and nothing is sent; Forge's
        // targets send the packet to the chosen players' connections.
        return new PacketTarget(() -> {
            Entity local = Minecraft.getInstance().player;
            return local != null && reaches.test(target, local);
        });
    }

    public static class PacketTarget {
        private final BooleanSupplier reachesLocalPlayer;

        private PacketTarget(BooleanSupplier reachesLocalPlayer) {
            this.reachesLocalPlayer = reachesLocalPlayer;
        }

        public boolean reachesLocalPlayer() {
            return reachesLocalPlayer.getAsBoolean();
        }
    }
}
