// Stand-in for the stand mod's StandEntityType: the entity type of a stand, with its summon and unsummon sounds.
package com.github.standobyte.jojo.entity.stand;

import java.util.function.Supplier;

import net.minecraft.entity.EntityType;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.World;

public class StandEntityType<T extends StandEntity> extends EntityType<T> {
    private final IStandFactory<T> factory;
    private Supplier<SoundEvent> summonSound;
    private Supplier<SoundEvent> unsummonSound;

    public StandEntityType(IStandFactory<T> factory, float width, float height) {
        // The parent gets a null factory and classification, unlike a Minecraft EntityType, which
        // creates through its own factory; the override below uses the stand factory instead.
        super(null, null, width, height);
        this.factory = factory;
    }

    @Override
    public T create(World world) {
        return factory.create(this, world);
    }

    public StandEntityType<T> summonSound(Supplier<SoundEvent> sound) {
        this.summonSound = sound;
        return this;
    }

    public StandEntityType<T> unsummonSound(Supplier<SoundEvent> sound) {
        this.unsummonSound = sound;
        return this;
    }

    public SoundEvent getSummonSound() {
        return summonSound != null ? summonSound.get() : null;
    }

    public SoundEvent getUnsummonSound() {
        return unsummonSound != null ? unsummonSound.get() : null;
    }

    public interface IStandFactory<T extends StandEntity> {
        T create(StandEntityType<T> type, World world);
    }
}
