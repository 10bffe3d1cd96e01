// Stand-in for Minecraft's EntityTickableSound: a sound following an entity, stopped once the entity is gone.
package net.minecraft.client.audio;

import net.minecraft.entity.Entity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class EntityTickableSound extends TickableSound {
    protected final Entity entity;

    public EntityTickableSound(SoundEvent sound, SoundCategory category, float volume, float pitch, Entity entity) {
        super(sound, volume);
        this.entity = entity;
    }

    @Override
    public void tick() {
        if (!entity.func_70089_S()) {
            stop();
        }
    }
}
