// Stand-in for Minecraft's Entity: id, UUID, position (old and new), look, bounding box, tags, persistent and synched data.
package net.minecraft.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import stubs.host.Log;

/** Where the mod uses an SRG and a mapped name, the SRG method delegates to the mapped one: override the mapped one. */
public abstract class Entity {
    public final World level;
    public final World field_70170_p;
    /** Synched data (entityData); created before func_70088_a (defineSynchedData) runs. */
    public final EntityDataManager entityData = new EntityDataManager();
    public final EntityDataManager field_70180_af = entityData;
    /** Position of the previous tick (xOld, yOld, zOld), for interpolation. */
    public double field_70142_S, field_70137_T, field_70136_U;
    /** Look: yRot, xRot and their previous-tick values yRotO, xRotO (degrees). */
    public float field_70177_z, field_70125_A, field_70126_B, field_70127_C;
    /** tickCount */
    public int field_70173_aa;
    /** invulnerableTime (the stand-in has no hit cooldown; callers reset it). */
    public int field_70172_ad;
    /** fallDistance */
    public float field_70143_R;
    /** removed: flagged for the world to drop. */
    public boolean field_70128_L;

    private final EntityType<?> type;
    private final Set<String> tags = new HashSet<>();
    private final CompoundNBT persistentData = new CompoundNBT();
    private int id;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vector3d deltaMovement = Vector3d.field_186680_a;
    private Pose pose = Pose.STANDING;
    private boolean invulnerable;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.level = world;
        this.field_70170_p = world;
        func_70088_a();
    }

    /** defineSynchedData */
    protected void func_70088_a() {
    }

    /** tick: remembers last tick's position and look, moves by the motion (which fades), counts the tick. */
    public void func_70071_h_() {
        setOldPosAndRot();
        if (deltaMovement.func_189985_c() > 1.0E-6D) {
            setPos(x + deltaMovement.field_72450_a, y + deltaMovement.field_72448_b, z + deltaMovement.field_72449_c);
            deltaMovement = deltaMovement.func_186678_a(0.91D);
        }
        field_70173_aa++;
    }

    public void setOldPosAndRot() {
        field_70142_S = x;
        field_70137_T = y;
        field_70136_U = z;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
    }

    /** Called by the world once it has dropped a removed entity. */
    public void onRemovedFromWorld() {
    }

    public void remove() {
        field_70128_L = true;
    }

    public void revive() {
        field_70128_L = false;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int func_145782_y() {
        return getId();
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public UUID func_110124_au() {
        return getUUID();
    }

    /** setUUID */
    public void func_184221_a(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public double func_226277_ct_() {
        return getX();
    }

    public double func_226278_cu_() {
        return getY();
    }

    public double func_226281_cx_() {
        return getZ();
    }

    public Vector3d position() {
        return new Vector3d(x, y, z);
    }

    public Vector3d func_213303_ch() {
        return position();
    }

    /** blockPosition: the block the entity's feet are in. */
    public BlockPos func_233580_cy_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo: placed there with that look, with no interpolation from the old place and look. */
    public void func_70080_a(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        field_70177_z = yRot;
        field_70125_A = xRot;
        setOldPosAndRot();
    }

    /** teleportTo: jumps there, with no interpolation from the old place. */
    public void func_70634_a(double x, double y, double z) {
        setPos(x, y, z);
        setOldPosAndRot();
        Log.line("move " + id + " to " + World.xyz(x, y, z));
    }

    public Vector3d getDeltaMovement() {
        return deltaMovement;
    }

    public void func_213317_d(Vector3d motion) {
        deltaMovement = motion;
    }

    /** getBoundingBox: the type's size standing on the position. */
    public AxisAlignedBB func_174813_aQ() {
        EntitySize size = type.getDimensions();
        double w = size.width / 2.0D;
        return new AxisAlignedBB(x - w, y, z - w, x + w, y + size.height, z + w);
    }

    public float getEyeHeight() {
        return func_213348_b(pose, type.getDimensions());
    }

    /** getStandingEyeHeight */
    protected float func_213348_b(Pose pose, EntitySize size) {
        return size.height * 0.85F;
    }

    /** getEyePosition, between last tick's place and this one's. */
    public Vector3d func_174824_e(float partialTicks) {
        return new Vector3d(field_70142_S + (x - field_70142_S) * partialTicks,
                field_70137_T + (y - field_70137_T) * partialTicks + getEyeHeight(),
                field_70136_U + (z - field_70136_U) * partialTicks);
    }

    /** getLookAngle: unit vector of the look; yRot 0 faces +z, yRot 90 faces -x, xRot 90 faces down. */
    public Vector3d func_70040_Z() {
        double yaw = Math.toRadians(field_70177_z);
        double pitch = Math.toRadians(field_70125_A);
        return new Vector3d(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Pose getPose() {
        return pose;
    }

    public void func_213301_b(Pose pose) {
        this.pose = pose;
    }

    public Set<String> getTags() {
        return tags;
    }

    public Set<String> func_184216_O() {
        return getTags();
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public boolean removeTag(String tag) {
        return tags.remove(tag);
    }

    public CompoundNBT getPersistentData() {
        return persistentData;
    }

    /** isAlive */
    public boolean func_70089_S() {
        return !field_70128_L;
    }

    /** isPickable: whether a beam or a hit can target it. */
    public boolean func_70067_L() {
        return false;
    }

    /** setInvulnerable */
    public void func_184224_h(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    /** clearFire: nothing burns in the stand-in world. */
    public void func_70066_B() {
    }

    public SoundCategory getSoundSource() {
        return SoundCategory.NEUTRAL;
    }

    public SoundCategory func_184176_by() {
        return getSoundSource();
    }
}
