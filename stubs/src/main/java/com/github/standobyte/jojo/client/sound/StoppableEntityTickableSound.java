// Stand-in for the stand mod's StoppableEntityTickableSound: a sound on an entity that plays while a condition holds, then fades out.
package com.github.standobyte.jojo.client.sound;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.client.audio.EntityTickableSound;
import net.minecraft.entity.Entity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public class StoppableEntityTickableSound extends EntityTickableSound {
    private final BooleanSupplier playWhile;
    private int fadeOutTicks;
    private float fadeStep;

    /** {@code looping}: the stand-in's sounds play until stopped either way. */
    public <T extends Entity> StoppableEntityTickableSound(SoundEvent sound, SoundCategory category, float volume, float pitch,
            boolean looping, T entity, Predicate<T> playWhile) {
        super(sound, category, volume, pitch, entity);
        this.playWhile = () -> playWhile.test(entity);
    }

    public StoppableEntityTickableSound withFadeOut(int ticks) {
        this.fadeOutTicks = ticks;
        return this;
    }

    /** Once the condition fails: fades to silence over the fade-out ticks (none: stops at once). */
    @Override
    public void tick() {
        if (fadeStep == 0.0F && playWhile.getAsBoolean()) {
            return;
        }
        if (fadeStep == 0.0F) {
            fadeStep = fadeOutTicks > 0 ? volume / fadeOutTicks : volume;
        }
        volume = --fadeOutTicks > 0 ? volume - fadeStep : 0.0F;
        if (volume <= 0.0F) {
            stop();
        }
    }
}
