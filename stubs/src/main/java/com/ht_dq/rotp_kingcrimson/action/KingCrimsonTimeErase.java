// Stand-in for the time erase of another stand addon, which CheckTools finds by reflection: who erases time, as the host sets it.
package com.ht_dq.rotp_kingcrimson.action;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;

public final class KingCrimsonTimeErase {
    /** The entities erasing time; the host's `timeerase <id>` line starts and ends it. */
    public static final Set<LivingEntity> ERASING_TIME = Collections.newSetFromMap(new WeakHashMap<>());

    public static boolean isErasingTime(LivingEntity entity) {
        return ERASING_TIME.contains(entity);
    }
}
