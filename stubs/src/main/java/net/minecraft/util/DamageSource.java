// Stand-in for Minecraft's DamageSource: the kind of damage and the entities behind it.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;

public class DamageSource {
    public static final DamageSource GENERIC = new DamageSource("generic");

    private final String msgId;
    private final Entity directEntity;
    private final Entity entity;

    public DamageSource(String msgId) {
        this(msgId, null, null);
    }

    protected DamageSource(String msgId, Entity directEntity, Entity entity) {
        this.msgId = msgId;
        this.directEntity = directEntity;
        this.entity = entity;
    }

    public static DamageSource playerAttack(PlayerEntity player) {
        return new DamageSource("player", player, player);
    }

    /** Magic damage done by {@code direct} on behalf of {@code indirect} (indirectMagic). */
    public static DamageSource func_76354_b(Entity direct, Entity indirect) {
        return new DamageSource("indirectMagic", direct, indirect);
    }

    public String getMsgId() {
        return msgId;
    }

    /** The entity that caused the damage (the killer). */
    public Entity getEntity() {
        return entity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }
}
