// Stand-in for the stand mod's GETransformationEntity: an item turning into a lifeform, which then follows its follow target.
package com.github.standobyte.jojo.entity;

import java.util.Locale;
import java.util.UUID;

import com.github.standobyte.jojo.init.ModEntityTypes;
import com.github.standobyte.jojo.util.mc.entitysubtype.EntitySubtype;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import stubs.host.Log;

public class GETransformationEntity extends Entity {
    public static final int TRANSFORMATION_TICKS = 20;
    public static final double FOLLOW_SPEED = 0.25D;
    public static final double FOLLOW_DISTANCE = 2.0D;
    private final TfSourceData tfSourceData = new TfSourceData();
    private EntitySubtype<?> lifeformType;
    private Entity lifeform;

    public GETransformationEntity(EntityType<GETransformationEntity> type, World world) {
        super(type, world);
    }

    public GETransformationEntity(World world, EntitySubtype<?> lifeformType) {
        this(ModEntityTypes.GE_TRANSFORMATION.get(), world);
        this.lifeformType = lifeformType;
    }

    public TfSourceData getTfSourceData() {
        return tfSourceData;
    }

    /** Turns into the lifeform after TRANSFORMATION_TICKS, then leads it to the follow target until it is gone. */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (level.isClientSide) {
            return;
        }
        if (lifeform == null) {
            if (field_70173_aa >= TRANSFORMATION_TICKS) {
                lifeform = lifeformType.createEntity(level);
                lifeform.setPos(getX(), getY(), getZ());
                level.addFreshEntity(lifeform);
                if (tfSourceData.followTarget != null) {
                    Log.line("lifeform " + lifeform.getId() + " follows " + tfSourceData.followTarget + " "
                            + tfSourceData.mode.name().toLowerCase(Locale.ROOT) + (tfSourceData.owner != null ? " for " + tfSourceData.owner.getId() : ""));
                }
            }
            return;
        }
        if (!lifeform.func_70089_S()) {
            remove();
            return;
        }
        Entity target = tfSourceData.findFollowTarget(level);
        if (target != null && target.func_70089_S() && lifeform.position().func_72438_d(target.position()) > FOLLOW_DISTANCE) {
            Vector3d step = target.position().func_178788_d(lifeform.position()).func_72432_b().func_186678_a(FOLLOW_SPEED);
            lifeform.setPos(lifeform.getX() + step.field_72450_a, lifeform.getY() + step.field_72448_b, lifeform.getZ() + step.field_72449_c);
        }
    }

    /** Where the lifeform came from and whom it follows. */
    public static class TfSourceData {
        private UUID followTarget;
        private FollowTargetMode mode;
        private LivingEntity owner;

        public TfSourceData withFollowTarget(UUID target, FollowTargetMode mode, LivingEntity owner) {
            this.followTarget = target;
            this.mode = mode;
            this.owner = owner;
            return this;
        }

        private Entity findFollowTarget(World world) {
            if (followTarget != null) {
                for (Entity entity : world.getAllEntities()) {
                    if (followTarget.equals(entity.getUUID())) {
                        return entity;
                    }
                }
            }
            return null;
        }
    }

    public enum FollowTargetMode {
        /** Stays on the target's heels. */
        AGGRO_TRACK
    }
}
