// Stand-in for the stand mod's GoldExperienceModel: Gold Experience's humanoid model (poses are HumanoidStandModel's).
package com.github.standobyte.jojo.client.render.entity.model.stand;

import com.github.standobyte.jojo.entity.stand.stands.GoldExperienceEntity;

public class GoldExperienceModel extends HumanoidStandModel<GoldExperienceEntity> {
}
