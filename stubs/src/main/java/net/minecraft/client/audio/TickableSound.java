// Stand-in for Minecraft's TickableSound: a playing sound ticked each client tick until it stops itself.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public abstract class TickableSound implements ISound {
    private final ResourceLocation location;
    protected float volume;
    private boolean stopped;

    /**
     * Minecraft's takes a category, not a volume; this stub takes a volume.
     */
    protected TickableSound(SoundEvent sound, float volume) {
        this.location = sound.getLocation();
        this.volume = volume;
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    public boolean isStopped() {
        return stopped;
    }

    protected final void stop() {
        stopped = true;
    }

    public abstract void tick();
}
