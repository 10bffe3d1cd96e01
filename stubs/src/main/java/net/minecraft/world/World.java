// Stand-in for Minecraft's World: entities by id, a sparse block map, game time, sounds, ray clips, capabilities.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.LazyOptional;
import stubs.host.Log;

/** Where the mod uses an SRG and a mapped name, the SRG method delegates to the mapped one: override the mapped one. */
public class World implements IWorld, ICapabilityProvider {
    public static final RegistryKey<World> OVERWORLD =
            RegistryKey.func_240903_a_(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", "overworld"));

    public final boolean isClientSide;
    public final boolean field_72995_K;
    public final Random random = new Random();
    public final Random field_73012_v = random;

    /** What a client world shares with the server world it mirrors. */
    private static final class Shared {
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        long gameTime;
        int lastId;
    }

    private final Shared shared;
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    /** shared == null: a world of its own; else this world sees the entities, blocks and game time of {@code shared}. */
    public World(boolean clientSide, World shared) {
        this.isClientSide = clientSide;
        this.field_72995_K = clientSide;
        this.shared = shared == null ? new Shared() : shared.shared;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public boolean func_201670_d() {
        return isClientSide();
    }

    public long getGameTime() {
        return shared.gameTime;
    }

    public long func_82737_E() {
        return getGameTime();
    }

    protected void advanceGameTime() {
        shared.gameTime++;
    }

    public RegistryKey<World> dimension() {
        return OVERWORLD;
    }

    public RegistryKey<World> func_234923_W_() {
        return dimension();
    }

    /** Gives the entity the next id if it has none, and shows the spawn. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.getId() == 0) {
            entity.setId(++shared.lastId);
        }
        entity.setOldPosAndRot();
        shared.entities.put(entity.getId(), entity);
        Log.line("spawn " + entity.getId() + " " + entity.getType().getRegistryName() + " at "
                + xyz(entity.getX(), entity.getY(), entity.getZ()));
        return true;
    }

    public boolean func_217376_c(Entity entity) {
        return addFreshEntity(entity);
    }

    public Entity getEntity(int id) {
        return shared.entities.get(id);
    }

    public Entity func_73045_a(int id) {
        return getEntity(id);
    }

    /** A snapshot, so callers may add or remove entities while walking it. */
    public Iterable<Entity> getAllEntities() {
        return new ArrayList<>(shared.entities.values());
    }

    /** Drops the entities flagged removed, shows each and tells it. */
    protected void removeFlaggedEntities() {
        for (Entity entity : getAllEntities()) {
            if (entity.field_70128_L) {
                shared.entities.remove(entity.getId());
                Log.line("removed " + entity.getId());
                entity.onRemovedFromWorld();
            }
        }
    }

    /** The player with this UUID as this world sees it (a client world may answer its own twin). */
    public PlayerEntity getPlayerByUUID(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity instanceof PlayerEntity && entity.getUUID().equals(uuid)) {
                return (PlayerEntity) getEntity(entity.getId());
            }
        }
        return null;
    }

    public PlayerEntity func_217371_b(UUID uuid) {
        return getPlayerByUUID(uuid);
    }

    /** Entities of the class, not removed, whose bounding box overlaps the box. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (!entity.field_70128_L && clazz.isInstance(entity) && overlaps(entity.func_174813_aQ(), box)
                    && (filter == null || filter.test(clazz.cast(entity)))) {
                found.add(clazz.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AxisAlignedBB box) {
        return getEntitiesOfClass(clazz, box, null);
    }

    public <T extends Entity> List<T> func_175647_a(Class<T> clazz, AxisAlignedBB box, Predicate<? super T> filter) {
        return getEntitiesOfClass(clazz, box, filter);
    }

    public <T extends Entity> List<T> func_217357_a(Class<T> clazz, AxisAlignedBB box) {
        return getEntitiesOfClass(clazz, box);
    }

    private static boolean overlaps(AxisAlignedBB a, AxisAlignedBB b) {
        return a.field_72340_a < b.field_72336_d && a.field_72336_d > b.field_72340_a
                && a.field_72338_b < b.field_72337_e && a.field_72337_e > b.field_72338_b
                && a.field_72339_c < b.field_72334_f && a.field_72334_f > b.field_72339_c;
    }

    /** Places the block; air clears the place. */
    public void setBlock(BlockPos pos, BlockState state) {
        if (state.func_196958_f()) {
            shared.blocks.remove(pos);
        } else {
            shared.blocks.put(pos, state);
        }
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = shared.blocks.get(pos);
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public BlockState func_180495_p(BlockPos pos) {
        return getBlockState(pos);
    }

    /**
     * The first non-air block on the segment, stepping voxel by voxel along it; a start inside a block hits that
     * block where it starts. A miss ends at the segment's end.
     */
    public BlockRayTraceResult clip(RayTraceContext context) {
        Vector3d from = context.func_222253_b();
        Vector3d to = context.func_222250_a();
        double[] start = {from.field_72450_a, from.field_72448_b, from.field_72449_c};
        double[] delta = {to.field_72450_a - start[0], to.field_72448_b - start[1], to.field_72449_c - start[2]};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] each = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(start[i]);
            step[i] = delta[i] > 0 ? 1 : delta[i] < 0 ? -1 : 0;
            each[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(delta[i]);
            double toEdge = step[i] > 0 ? cell[i] + 1 - start[i] : start[i] - cell[i];
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : toEdge * each[i];
        }
        BlockPos first = new BlockPos(cell[0], cell[1], cell[2]);
        if (!getBlockState(first).func_196958_f()) {
            return new BlockRayTraceResult(from, first);
        }
        while (true) {
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            double t = next[axis];
            if (t > 1.0D) {
                return BlockRayTraceResult.func_216352_a(to, new BlockPos(cell[0], cell[1], cell[2]));
            }
            cell[axis] += step[axis];
            next[axis] += each[axis];
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            if (!getBlockState(pos).func_196958_f()) {
                return new BlockRayTraceResult(new Vector3d(start[0] + delta[0] * t, start[1] + delta[1] * t, start[2] + delta[2] * t), pos);
            }
        }
    }

    public BlockRayTraceResult func_217299_a(RayTraceContext context) {
        return clip(context);
    }

    /** On the server the host shows the sound; {@code except} is the player who hears it already. */
    public void playSound(PlayerEntity except, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
        if (!isClientSide) {
            Log.line("sound " + sound.getLocation() + " at " + xyz(x, y, z));
        }
    }

    public void attachCapability(Capability<?> capability, Object instance) {
        capabilities.put(capability, instance);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        Object instance = capabilities.get(capability);
        return instance == null ? LazyOptional.empty() : LazyOptional.of(() -> (T) instance);
    }

    /** "x y z" rounded to hundredths, as the host shows places. */
    public static String xyz(double x, double y, double z) {
        return Math.round(x * 100) / 100.0D + " " + Math.round(y * 100) / 100.0D + " " + Math.round(z * 100) / 100.0D;
    }
}
