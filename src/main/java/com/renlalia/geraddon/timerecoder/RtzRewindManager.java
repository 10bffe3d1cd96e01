package com.renlalia.geraddon.timerecoder;

import com.renlalia.geraddon.network.NetworkHandler;
import com.renlalia.geraddon.network.packet.SyncRtzMarkS2CPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side time records, per world. Each mark (one per player) and the time-stop session
 * record, at the end of every server tick from the tick they were set, the living entities inside
 * their square of chunks. A rewind plays one recorded tick back per server tick, newest first, so
 * it lasts as long as the span it undoes; nothing is recorded while it runs.
 */
@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RtzRewindManager {
    private static final Map<RegistryKey<World>, WorldRecords> WORLDS = new HashMap<>();

    private RtzRewindManager() {
    }

    /**
     * A recorded area: a mark, or the time-stop session.
     */
    public static final class Mark {
        public final BlockPos pos;
        public final int chunkRadius;
        public final long tick;
        private final Map<LivingEntity, List<Snapshot>> tracks = new LinkedHashMap<>();

        private Mark(BlockPos pos, int chunkRadius, long tick) {
            this.pos = pos;
            this.chunkRadius = chunkRadius;
            this.tick = tick;
        }

        /**
         * Measured in whole chunks, as TimeStopMixin's range: radius 8 is a square 17 chunks wide.
         */
        private boolean contains(BlockPos other) {
            return Math.abs((pos.func_177958_n() >> 4) - (other.func_177958_n() >> 4)) <= chunkRadius
                    && Math.abs((pos.func_177952_p() >> 4) - (other.func_177952_p() >> 4)) <= chunkRadius;
        }
    }

    public static final class RewindResult {
        public final boolean success;
        public final String message;
        public final long targetTick;

        private RewindResult(boolean success, String message, long targetTick) {
            this.success = success;
            this.message = message;
            this.targetTick = targetTick;
        }
    }

    private static final class Snapshot {
        private final long tick;
        private final double x;
        private final double y;
        private final double z;
        private final float yRot;
        private final float xRot;
        private final float health;

        private Snapshot(LivingEntity entity, long tick) {
            this.tick = tick;
            this.x = entity.func_226277_ct_();
            this.y = entity.func_226278_cu_();
            this.z = entity.func_226281_cx_();
            this.yRot = entity.field_70177_z;
            this.xRot = entity.field_70125_A;
            this.health = entity.getHealth();
        }

        private void apply(LivingEntity entity) {
            // Only a real move teleports, so an entity standing still is not moved every tick.
            if (entity.func_226277_ct_() != x || entity.func_226278_cu_() != y || entity.func_226281_cx_() != z) {
                entity.func_70634_a(x, y, z);
            }
            entity.field_70177_z = yRot;
            entity.field_70125_A = xRot;
            entity.func_70606_j(health);
        }
    }

    private static final class Rewind {
        private final Mark area;
        private final UUID initiator;
        private final boolean consumeMark;
        /**
         * Copies of the area's tracks; played frames are taken off their ends.
         */
        private final Map<LivingEntity, List<Snapshot>> tracks = new LinkedHashMap<>();
        private long cursor;

        private Rewind(Mark area, UUID initiator, boolean consumeMark, long cursor) {
            this.area = area;
            this.initiator = initiator;
            this.consumeMark = consumeMark;
            this.cursor = cursor;
        }
    }

    private static final class WorldRecords {
        private final World world;
        private final Map<UUID, Mark> marks = new HashMap<>();
        private Mark session;
        private Rewind rewind;

        private WorldRecords(World world) {
            this.world = world;
        }
    }

    /**
     * Keyed by dimension, so a client world of the same game reads its server world's records, as
     * ReturnToZeroTime's client-side check does. A new server world of that dimension starts empty.
     */
    private static WorldRecords records(World world) {
        WorldRecords records = WORLDS.get(world.dimension());
        if (records == null || (!world.isClientSide && records.world != world)) {
            records = new WorldRecords(world);
            WORLDS.put(world.dimension(), records);
        }
        return records;
    }

    /**
     * Replaces the player's mark, if any, and tells the player's client.
     */
    public static void setReturnToZeroMark(ServerWorld world, UUID playerUuid, BlockPos pos, int chunkRadius) {
        Mark mark = new Mark(pos, chunkRadius, world.func_82737_E());
        records(world).marks.put(playerUuid, mark);
        // Its own tick is recorded now: that tick's end-of-tick recording ran before the mark existed.
        record(world, Collections.singletonList(mark));
        syncMark(world, playerUuid, true);
    }

    public static boolean hasReturnToZeroMark(World world, UUID playerUuid) {
        return records(world).marks.containsKey(playerUuid);
    }

    public static Optional<Mark> getReturnToZeroMark(ServerWorld world, UUID playerUuid) {
        return Optional.ofNullable(records(world).marks.get(playerUuid));
    }

    /**
     * Rewinds every entity recorded in the initiator's mark back to the mark's tick. A used-up mark
     * is removed once the rewind ends, so using the action again during the rewind still passes its
     * mark check.
     */
    public static RewindResult rewindToReturnToZeroMark(ServerWorld world, UUID initiatorUuid,
                                                       boolean consumeMark, boolean includeInitiator) {
        Mark mark = records(world).marks.get(initiatorUuid);
        if (mark == null) {
            return new RewindResult(false, "No Return to Zero mark", -1L);
        }
        return startRewind(world, mark, initiatorUuid, consumeMark, includeInitiator);
    }

    /**
     * Rewinds the time-stop session to its oldest tick, initiator included; the session closes once
     * the rewind ends.
     */
    public static RewindResult rewindActiveSession(ServerWorld world, UUID initiatorUuid) {
        Mark session = records(world).session;
        if (session == null) {
            return new RewindResult(false, "No time stop session", -1L);
        }
        return startRewind(world, session, initiatorUuid, true, true);
    }

    private static RewindResult startRewind(ServerWorld world, Mark area, UUID initiatorUuid,
                                            boolean consumeMark, boolean includeInitiator) {
        WorldRecords records = records(world);
        if (records.rewind != null) {
            return new RewindResult(false, "A rewind is already running", area.tick);
        }
        // This tick is not recorded yet, so playback starts from the previous one.
        Rewind rewind = new Rewind(area, initiatorUuid, consumeMark, world.func_82737_E() - 1L);
        area.tracks.forEach((entity, snapshots) -> {
            if (includeInitiator || !entity.func_110124_au().equals(initiatorUuid)) {
                rewind.tracks.put(entity, new ArrayList<>(snapshots));
            }
        });
        records.rewind = rewind;
        return new RewindResult(true, "Rewind started", area.tick);
    }

    public static boolean isRewinding(ServerWorld world) {
        return records(world).rewind != null;
    }

    public static List<LivingEntity> getRewindingLivingEntities(ServerWorld world) {
        Rewind rewind = records(world).rewind;
        return rewind == null ? new ArrayList<>() : new ArrayList<>(rewind.tracks.keySet());
    }

    /**
     * Only the rewind's own initiator can cut it short; every entity jumps to its end state.
     */
    public static Optional<RewindResult> forceCompleteActiveRewind(ServerWorld world, UUID initiatorUuid) {
        WorldRecords records = records(world);
        Rewind rewind = records.rewind;
        if (rewind == null || !Objects.equals(rewind.initiator, initiatorUuid)) {
            return Optional.empty();
        }
        rewind.tracks.forEach((entity, snapshots) -> {
            if (!snapshots.isEmpty() && entity.func_70089_S()) {
                snapshots.get(0).apply(entity);
            }
        });
        finishRewind(world, records);
        return Optional.of(new RewindResult(true, "Rewind completed", rewind.area.tick));
    }

    /**
     * A new time stop replaces the open session.
     */
    public static void startTimeStopSession(ServerWorld world, BlockPos center, int chunkRadius) {
        Mark session = new Mark(center, chunkRadius, world.func_82737_E());
        records(world).session = session;
        record(world, Collections.singletonList(session));
    }

    /**
     * True while a time-stop session is open in the world.
     */
    public static boolean hasAvailableMark(World world) {
        return records(world).session != null;
    }

    public static long getActiveSessionOldestTick(ServerWorld world) {
        Mark session = records(world).session;
        return session == null ? -1L : session.tick;
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.world instanceof ServerWorld)) {
            return;
        }
        ServerWorld world = (ServerWorld) event.world;
        WorldRecords records = records(world);
        if (records.rewind != null) {
            stepRewind(world, records);
        } else {
            record(world, records);
        }
    }

    private static void record(ServerWorld world, WorldRecords records) {
        List<Mark> areas = new ArrayList<>(records.marks.values());
        if (records.session != null) {
            areas.add(records.session);
        }
        record(world, areas);
    }

    private static void record(ServerWorld world, List<Mark> areas) {
        if (areas.isEmpty()) {
            return;
        }
        long now = world.func_82737_E();
        for (Entity entity : world.getAllEntities()) {
            if (!(entity instanceof LivingEntity) || !entity.func_70089_S()) {
                continue;
            }
            LivingEntity living = (LivingEntity) entity;
            Snapshot snapshot = new Snapshot(living, now);
            for (Mark area : areas) {
                if (area.contains(living.func_233580_cy_())) {
                    area.tracks.computeIfAbsent(living, key -> new ArrayList<>()).add(snapshot);
                }
            }
        }
    }

    /**
     * Plays the frame recorded at the cursor tick, then moves the cursor one tick back. An entity
     * with no frame there (not yet in the area, or out of it) keeps where it is.
     */
    private static void stepRewind(ServerWorld world, WorldRecords records) {
        Rewind rewind = records.rewind;
        if (rewind.cursor >= rewind.area.tick) {
            rewind.tracks.forEach((entity, snapshots) -> {
                Snapshot frame = null;
                while (!snapshots.isEmpty() && snapshots.get(snapshots.size() - 1).tick >= rewind.cursor) {
                    frame = snapshots.remove(snapshots.size() - 1);
                }
                if (frame != null && entity.func_70089_S()) {
                    frame.apply(entity);
                }
            });
            rewind.cursor--;
        }
        if (rewind.cursor < rewind.area.tick) {
            finishRewind(world, records);
        }
    }

    private static void finishRewind(ServerWorld world, WorldRecords records) {
        Rewind rewind = records.rewind;
        records.rewind = null;
        if (!rewind.consumeMark) {
            return;
        }
        if (records.session == rewind.area) {
            records.session = null;
        } else if (records.marks.remove(rewind.initiator, rewind.area)) {
            syncMark(world, rewind.initiator, false);
        }
    }

    private static void syncMark(ServerWorld world, UUID playerUuid, boolean hasMark) {
        PlayerEntity player = world.func_217371_b(playerUuid);
        if (player instanceof ServerPlayerEntity) {
            NetworkHandler.sendToPlayer((ServerPlayerEntity) player, new SyncRtzMarkS2CPacket(playerUuid, hasMark));
        }
    }
}
