// Stand-in for Minecraft's ZombieEntity: a plain hostile living entity (minecraft:zombie).
package net.minecraft.entity.monster;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.world.World;

/**
 * Unlike the game's zombie, it has no AI or attack.
 */
public class ZombieEntity extends LivingEntity {
    public ZombieEntity(EntityType<? extends ZombieEntity> type, World world) {
        super(type, world);
    }

    @Override
    public SoundCategory getSoundSource() {
        return SoundCategory.HOSTILE;
    }
}
