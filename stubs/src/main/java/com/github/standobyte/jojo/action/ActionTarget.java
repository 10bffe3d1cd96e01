// Stand-in for the stand mod's ActionTarget: the entity an action is aimed at, or none.
package com.github.standobyte.jojo.action;

import net.minecraft.entity.Entity;

public class ActionTarget {
    public static final ActionTarget EMPTY = new ActionTarget(null);
    private final Entity entity;

    public ActionTarget(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
