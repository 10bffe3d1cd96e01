// Stand-in for Forge's ForgeEventFactory: posts the sound-at-entity event on the game bus.
package net.minecraftforge.event;

import net.minecraft.entity.Entity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.PlaySoundAtEntityEvent;

public class ForgeEventFactory {
    public static PlaySoundAtEntityEvent onPlaySoundAtEntity(Entity entity, SoundEvent sound, SoundCategory category,
            float volume, float pitch) {
        PlaySoundAtEntityEvent event = new PlaySoundAtEntityEvent(entity, sound, category, volume, pitch);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }
}
