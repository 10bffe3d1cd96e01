// Stand-in for Forge's PlaySoundAtEntityEvent: posted before a sound plays at an entity; canceled, nothing plays.
package net.minecraftforge.event.entity;

import net.minecraft.entity.Entity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class PlaySoundAtEntityEvent extends EntityEvent {
    /**
     * These are final here, unlike Forge, whose listeners can change the sound, category, volume
     * and pitch through setters.
     */
    private final SoundEvent sound;
    private final SoundCategory category;
    private final float volume;
    private final float pitch;

    public PlaySoundAtEntityEvent(Entity entity, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        super(entity);
        this.sound = sound;
        this.category = category;
        this.volume = volume;
        this.pitch = pitch;
    }

    public SoundEvent getSound() {
        return sound;
    }

    public SoundCategory getCategory() {
        return category;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }
}
