// Stand-in for the stand mod's StandRelativeOffset: where a stand stands relative to its user (left, up, forward of the look).
package com.github.standobyte.jojo.entity.stand;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

public class StandRelativeOffset {
    private final double left;
    private final double y;
    private final double forward;

    private StandRelativeOffset(double left, double y, double forward) {
        this.left = left;
        this.y = y;
        this.forward = forward;
    }

    public static StandRelativeOffset withYOffset(double left, double y, double forward) {
        return new StandRelativeOffset(left, y, forward);
    }

    /** The place of a stand with this offset from the user, turned with the user's yaw. */
    public Vector3d from(Entity user) {
        double yaw = Math.toRadians(user.field_70177_z);
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        return new Vector3d(user.getX() + left * cos - forward * sin, user.getY() + y, user.getZ() + left * sin + forward * cos);
    }
}
