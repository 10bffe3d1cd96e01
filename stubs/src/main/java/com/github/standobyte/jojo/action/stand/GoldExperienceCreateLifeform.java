// Stand-in for the stand mod's GoldExperienceCreateLifeform: turns a targeted item entity into the lifeform its user chose.
package com.github.standobyte.jojo.action.stand;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.github.standobyte.jojo.action.ActionConditionResult;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.entity.GETransformationEntity;
import com.github.standobyte.jojo.network.NetworkUtil;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.util.mc.entitysubtype.EntitySubtype;

import io.netty.buffer.Unpooled;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.World;
import stubs.host.Log;

public class GoldExperienceCreateLifeform extends StandAction {
    private static final Map<UUID, EntitySubtype<?>> CHOSEN_LIFEFORMS = new HashMap<>();

    public GoldExperienceCreateLifeform(StandAction.Builder builder) {
        super(builder);
    }

    /** The lifeform the player chose (Choose), or null. */
    public static EntitySubtype<?> getChosenEntityType(PlayerEntity player) {
        return CHOSEN_LIFEFORMS.get(player.getUUID());
    }

    @Override
    protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
        if (!(target.getEntity() instanceof ItemEntity)) {
            return conditionMessage("item_target");
        }
        return CHOSEN_LIFEFORMS.containsKey(user.getUUID()) ? ActionConditionResult.POSITIVE : conditionMessage("no_lifeform_chosen");
    }

    /** From the hotbar: the chosen lifeform and no follow target, as the client would send them. */
    @Override
    public void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        NetworkUtil.writeOptionally(buf, CHOSEN_LIFEFORMS.get(user.getUUID()), (lifeform, b) -> lifeform.toBuf(b));
        NetworkUtil.writeOptionally(buf, (UUID) null, (uuid, b) -> b.func_179252_a(uuid));
        perform(world, user, power, target, buf);
    }

    /** {@code extraInput}: the lifeform (optional), then the UUID of an entity it is to follow (optional). */
    public void perform(World world, LivingEntity user, IStandPower power, ActionTarget target, PacketBuffer extraInput) {
        Optional<EntitySubtype<?>> lifeform = NetworkUtil.readOptional(extraInput, EntitySubtype::fromBuf);
        Optional<UUID> followTarget = NetworkUtil.readOptional(extraInput, PacketBuffer::func_179253_g);
        Entity entity = target.getEntity();
        if (world.isClientSide || !lifeform.isPresent() || !(entity instanceof ItemEntity)) {
            return;
        }
        ItemEntity item = (ItemEntity) entity;
        item.getItem().shrink(1);
        if (item.getItem().isEmpty()) {
            item.remove();
        }
        GETransformationEntity transformation = new GETransformationEntity(world, lifeform.get());
        transformation.setPos(item.getX(), item.getY(), item.getZ());
        followTarget.ifPresent(uuid -> transformation.getTfSourceData().withFollowTarget(uuid, GETransformationEntity.FollowTargetMode.AGGRO_TRACK, user));
        world.addFreshEntity(transformation);
    }

    /** Chooses the targeted living entity's kind as the lifeform to create. */
    public static class Choose extends StandAction {

        public Choose(StandAction.Builder builder) {
            super(builder);
        }

        @Override
        protected ActionConditionResult checkSpecificConditions(LivingEntity user, IStandPower power, ActionTarget target) {
            Entity entity = target.getEntity();
            return entity instanceof LivingEntity && !(entity instanceof PlayerEntity) && entity != user
                    ? ActionConditionResult.POSITIVE : conditionMessage("lifeform_target");
        }

        @Override
        public void perform(World world, LivingEntity user, IStandPower power, ActionTarget target) {
            Entity entity = target.getEntity();
            CHOSEN_LIFEFORMS.put(user.getUUID(), new EntitySubtype<>(entity.getType()));
            Log.line("lifeform " + user.getId() + " chose " + entity.getType().getRegistryName());
        }
    }
}
