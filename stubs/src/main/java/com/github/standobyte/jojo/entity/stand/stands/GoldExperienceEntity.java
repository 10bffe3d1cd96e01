// Stand-in for the stand mod's GoldExperienceEntity: Gold Experience's stand entity (all its work is StandEntity's).
package com.github.standobyte.jojo.entity.stand.stands;

import com.github.standobyte.jojo.entity.stand.StandEntity;
import com.github.standobyte.jojo.entity.stand.StandEntityType;

import net.minecraft.world.World;

public class GoldExperienceEntity extends StandEntity {

    public GoldExperienceEntity(StandEntityType<GoldExperienceEntity> type, World world) {
        super(type, world);
    }
}
