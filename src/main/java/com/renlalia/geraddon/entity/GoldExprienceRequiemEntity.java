/*
 * Defines the stand body that the entity type in InitStands constructs; it fixes a default offset
 * from the user and adjusts two inherited values.
 */
package com.renlalia.geraddon.entity;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityType;
import com.github.standobyte.jojo.entity.stand.StandRelativeOffset;

import net.minecraft.entity.EntitySize;
import net.minecraft.entity.Pose;
import net.minecraft.util.HandSide;
import net.minecraft.world.World;

public class GoldExprienceRequiemEntity extends StandEntity {

    public GoldExprienceRequiemEntity(StandEntityType<GoldExprienceRequiemEntity> type, World world) {
        super(type, world);
        // Set in the constructor so every instance starts from the same placement relative to its
        // user.
        setDefaultOffsetFromUser(StandRelativeOffset.withYOffset(0.75, 0.2, -0.75));
    }

    /**
     * Each pose keeps the parent's value plus a constant 0.7.
     */
    @Override
    protected float func_213348_b(Pose pose, EntitySize size) {
        return super.func_213348_b(pose, size) + 0.7F;
    }

    /**
     * Always right, whatever the user's own setting.
     */
    @Override
    public HandSide func_184591_cq() {
        return HandSide.RIGHT;
    }
}
