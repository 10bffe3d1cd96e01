// Stand-in for the stand mod's StandUtil: finds the stand user behind an entity.
package com.github.standobyte.jojo.power.impl.stand;

import com.github.standobyte.jojo.entity.stand.StandEntity;

import net.minecraft.entity.LivingEntity;

public class StandUtil {

    /** The user of a stand entity; any other entity is its own user. */
    public static LivingEntity getStandUser(LivingEntity entity) {
        return entity instanceof StandEntity ? ((StandEntity) entity).getUser() : entity;
    }
}
