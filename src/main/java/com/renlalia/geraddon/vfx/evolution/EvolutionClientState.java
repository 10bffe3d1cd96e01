/*
 * Holds and advances every client-side evolution effect: instances, delayed instances waiting to
 * start, and the energy columns, glows, cycling shockwaves, particle storms and end shockwaves.
 * Starting an instance stamps it with the client tick and attaches a glow, cycling shockwaves and
 * a particle storm to its entity for the same duration. At the end of each client tick, tick()
 * counts down pending starts and advances instances. Each finished instance becomes an end
 * shockwave at its entity, and finished effects are dropped. Renderers read through getters that
 * return copies, and unloading a client world clears everything.
 */
package com.renlalia.geraddon.vfx.evolution;

import com.renlalia.geraddon.utils.EntityTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "geraddon", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class EvolutionClientState {
    /**
     * Distance that entity-attached effects and the end shockwave are pushed along the entity's
     * horizontal look.
     */
    private static final double CENTER_FORWARD_OFFSET = 0.3;
    /**
     * Base size for the per-instance visuals; addEvolutionVisuals scales it for each effect.
     */
    private static final float EVOLUTION_RADIUS = 2.0f;
    private static final float EVOLUTION_HEIGHT = 5.0f;
    /**
     * Local offsets passed to glows and particle storms, lifting them 1.0 and 2.5 above the
     * center.
     */
    private static final Vector3d GLOW_LOCAL_CENTER = new Vector3d(0.0, 1.0, 0.0);
    private static final Vector3d PARTICLE_STORM_LOCAL_CENTER = new Vector3d(0.0, 2.5, 0.0);
    /**
     * Fixed lifetime and size of the shockwave spawned when an instance finishes.
     */
    private static final int END_SHOCKWAVE_DURATION_TICKS = 20;
    private static final float END_SHOCKWAVE_RADIUS = 50.0f;

    /**
     * Entries leave these lists through the iterators in tick, through remove, or through clear.
     */
    private static final List<EvolutionInstance> INSTANCES = new ArrayList<>();
    private static final List<PendingEvolutionInstance> PENDING_INSTANCES = new ArrayList<>();
    private static final List<EvolutionEnergyColumnInstance> ENERGY_COLUMNS = new ArrayList<>();
    private static final List<EvolutionGlowInstance> GLOWS = new ArrayList<>();
    private static final List<EvolutionCyclingShockwavesInstance> CYCLING_SHOCKWAVES = new ArrayList<>();
    private static final List<EvolutionParticleStormInstance> PARTICLE_STORMS = new ArrayList<>();
    private static final List<EvolutionShockwaveInstance> SHOCKWAVES = new ArrayList<>();

    private EvolutionClientState() {
    }

    /**
     * Starts the instance at the current client tick, which is 0 if no world is loaded. It then
     * registers the instance and attaches its glow, cycling shockwaves and particle storm using
     * its entityId and duration.
     */
    public static void add(EvolutionInstance state) {
        state.start(currentClientTick());
        INSTANCES.add(state);
        addEvolutionVisuals(state.entityId, state.duration);
    }

    /**
     * A delay of zero or less starts the instance at once. Otherwise it waits in the pending list,
     * and tick() starts it after delayTicks client ticks.
     */
    public static void addDelayed(EvolutionInstance state, int delayTicks) {
        if (delayTicks <= 0) {
            add(state);
            return;
        }

        PENDING_INSTANCES.add(new PendingEvolutionInstance(state, delayTicks));
    }

    /**
     * Removes by equals from the active list only; pending instances and visuals already attached
     * to the entity keep running.
     */
    public static void remove(EvolutionInstance state) {
        INSTANCES.remove(state);
    }

    /**
     * Each getter returns a fresh copy, so callers may iterate while tick adds or removes entries,
     * and changes to a returned list never reach the state.
     */
    public static List<EvolutionInstance> getAll() {
        return new ArrayList<>(INSTANCES);
    }

    public static List<EvolutionShockwaveInstance> getShockwaves() {
        return new ArrayList<>(SHOCKWAVES);
    }

    public static List<EvolutionEnergyColumnInstance> getEnergyColumns() {
        return new ArrayList<>(ENERGY_COLUMNS);
    }

    public static List<EvolutionGlowInstance> getGlows() {
        return new ArrayList<>(GLOWS);
    }

    public static List<EvolutionCyclingShockwavesInstance> getCyclingShockwaves() {
        return new ArrayList<>(CYCLING_SHOCKWAVES);
    }

    public static List<EvolutionParticleStormInstance> getParticleStorms() {
        return new ArrayList<>(PARTICLE_STORMS);
    }

    /**
     * Overloads without colors default to a gold bottom and a transparent gold top.
     */
    public static void addEnergyColumn(Vector3d center, int duration, float radius, float height) {
        addEnergyColumn(center, duration, radius, height,
                EvolutionEffectColor.GOLD_COLUMN_BOTTOM,
                EvolutionEffectColor.GOLD_TRANSPARENT);
    }

    public static void addEnergyColumn(Vector3d center, int duration, float radius, float height,
                                       EvolutionEffectColor bottomColor,
                                       EvolutionEffectColor topColor) {
        ENERGY_COLUMNS.add(new EvolutionEnergyColumnInstance(center, duration, radius, height, bottomColor, topColor));
    }

    public static void addEnergyColumnToEntity(int entityId, int duration, float radius, float height) {
        addEnergyColumnToEntity(entityId, duration, radius, height,
                EvolutionEffectColor.GOLD_COLUMN_BOTTOM,
                EvolutionEffectColor.GOLD_TRANSPARENT);
    }

    /**
     * Entity-attached columns take an entity id instead of a fixed center and get
     * CENTER_FORWARD_OFFSET, which the fixed-center overload does not.
     */
    public static void addEnergyColumnToEntity(int entityId, int duration, float radius, float height,
                                               EvolutionEffectColor bottomColor,
                                               EvolutionEffectColor topColor) {
        ENERGY_COLUMNS.add(new EvolutionEnergyColumnInstance(entityId, duration, radius, height, CENTER_FORWARD_OFFSET,
                bottomColor, topColor));
    }

    public static void addGlow(Vector3d center, int duration, float radius) {
        addGlow(center, duration, radius, EvolutionEffectColor.GOLD_GLOW, EvolutionEffectColor.LIGHT_GOLD_GLOW);
    }

    /**
     * Fixed-position glows still receive GLOW_LOCAL_CENTER but no forward offset.
     */
    public static void addGlow(Vector3d center, int duration, float radius,
                               EvolutionEffectColor primaryColor,
                               EvolutionEffectColor secondaryColor) {
        GLOWS.add(new EvolutionGlowInstance(center, duration, GLOW_LOCAL_CENTER, radius, primaryColor, secondaryColor));
    }

    public static void addGlowToEntity(int entityId, int duration, float radius) {
        addGlowToEntity(entityId, duration, radius, EvolutionEffectColor.GOLD_GLOW,
                EvolutionEffectColor.LIGHT_GOLD_GLOW);
    }

    public static void addGlowToEntity(int entityId, int duration, float radius,
                                       EvolutionEffectColor primaryColor,
                                       EvolutionEffectColor secondaryColor) {
        GLOWS.add(new EvolutionGlowInstance(entityId, duration, GLOW_LOCAL_CENTER, radius, CENTER_FORWARD_OFFSET,
                primaryColor, secondaryColor));
    }

    public static void addCyclingShockwaves(Vector3d center, int duration, float radius) {
        addCyclingShockwaves(center, duration, radius, EvolutionEffectColor.GOLD_SHOCKWAVE);
    }

    /**
     * Cycling shockwaves take no local center, unlike glows and particle storms.
     */
    public static void addCyclingShockwaves(Vector3d center, int duration, float radius, EvolutionEffectColor color) {
        CYCLING_SHOCKWAVES.add(new EvolutionCyclingShockwavesInstance(center, duration, radius, color));
    }

    public static void addCyclingShockwavesToEntity(int entityId, int duration, float radius) {
        addCyclingShockwavesToEntity(entityId, duration, radius, EvolutionEffectColor.GOLD_SHOCKWAVE);
    }

    public static void addCyclingShockwavesToEntity(int entityId, int duration, float radius, EvolutionEffectColor color) {
        CYCLING_SHOCKWAVES.add(new EvolutionCyclingShockwavesInstance(entityId, duration, radius, CENTER_FORWARD_OFFSET, color));
    }

    public static void addParticleStorm(Vector3d center, int duration, float radius) {
        addParticleStorm(center, duration, radius, EvolutionEffectColor.GOLD, EvolutionEffectColor.LIGHT_GOLD);
    }

    public static void addParticleStorm(Vector3d center, int duration, float radius,
                                        EvolutionEffectColor primaryColor,
                                        EvolutionEffectColor secondaryColor) {
        PARTICLE_STORMS.add(new EvolutionParticleStormInstance(center, duration, PARTICLE_STORM_LOCAL_CENTER, radius,
                primaryColor, secondaryColor));
    }

    public static void addParticleStormToEntity(int entityId, int duration, float radius) {
        addParticleStormToEntity(entityId, duration, radius, EvolutionEffectColor.GOLD, EvolutionEffectColor.LIGHT_GOLD);
    }

    public static void addParticleStormToEntity(int entityId, int duration, float radius,
                                                EvolutionEffectColor primaryColor,
                                                EvolutionEffectColor secondaryColor) {
        PARTICLE_STORMS.add(new EvolutionParticleStormInstance(entityId, duration, PARTICLE_STORM_LOCAL_CENTER, radius,
                CENTER_FORWARD_OFFSET, primaryColor, secondaryColor));
    }

    public static void addEndShockwave(Vector3d center, int duration, float radius) {
        addEndShockwave(center, duration, radius, EvolutionEffectColor.GOLD);
    }

    /**
     * These public overloads use the caller's duration and radius. The private overload used at
     * instance end always uses 20 ticks and radius 50.
     */
    public static void addEndShockwave(Vector3d center, int duration, float radius, EvolutionEffectColor color) {
        SHOCKWAVES.add(new EvolutionShockwaveInstance(center, duration, radius, color));
    }

    /**
     * Empties every list, including pending instances that have not started yet.
     */
    public static void clear() {
        INSTANCES.clear();
        PENDING_INSTANCES.clear();
        ENERGY_COLUMNS.clear();
        GLOWS.clear();
        CYCLING_SHOCKWAVES.clear();
        PARTICLE_STORMS.clear();
        SHOCKWAVES.clear();
    }

    /**
     * Pending entries are started first, so an entry whose delay just ran out is also advanced
     * once in this same call. A finished instance likewise adds its end shockwave before the
     * shockwave loop runs, so that shockwave is ticked once right away.
     */
    public static void tick() {
        Iterator<PendingEvolutionInstance> pendingIterator = PENDING_INSTANCES.iterator();
        while (pendingIterator.hasNext()) {
            PendingEvolutionInstance pending = pendingIterator.next();
            if (pending.tick()) {
                // add runs during iteration of PENDING_INSTANCES but changes only INSTANCES and
                // the effect lists, so this iterator stays valid.
                add(pending.instance);
                pendingIterator.remove();
            }
        }

        Iterator<EvolutionInstance> iterator = INSTANCES.iterator();
        while (iterator.hasNext()) {
            EvolutionInstance instance = iterator.next();
            // A true result means the instance is done; its attached visuals keep their own
            // durations and are not removed here.
            if (instance.tick()) {
                addEndShockwave(instance);
                iterator.remove();
            }
        }

        Iterator<EvolutionShockwaveInstance> shockwaveIterator = SHOCKWAVES.iterator();
        while (shockwaveIterator.hasNext()) {
            EvolutionShockwaveInstance shockwave = shockwaveIterator.next();
            if (shockwave.tick()) {
                shockwaveIterator.remove();
            }
        }

        tickPositionedEffects(ENERGY_COLUMNS);
        tickPositionedEffects(GLOWS);
        tickPositionedEffects(CYCLING_SHOCKWAVES);
        tickPositionedEffects(PARTICLE_STORMS);
    }

    /**
     * Only the END phase drives tick, so effects advance once per client tick rather than twice.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        tick();
    }

    /**
     * Clears only when the unloading world is client-side; other world unloads leave the state
     * alone.
     */
    @SubscribeEvent
    public static void onClientWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().func_201670_d()) {
            clear();
        }
    }

    /**
     * Falls back to 0 when no client world exists, and that value becomes the instance's start
     * tick.
     */
    private static long currentClientTick() {
        Minecraft mc = Minecraft.func_71410_x();
        return mc.field_71441_e == null ? 0L : mc.field_71441_e.func_82737_E();
    }

    /**
     * Skips the shockwave if no world is loaded or the entity cannot be found; a missing look
     * direction falls back to a constant vector. The center is the entity position plus the look
     * scaled by 0.3, so facing +X puts it 0.3 blocks along X.
     */
    private static void addEndShockwave(EvolutionInstance instance) {
        Minecraft mc = Minecraft.func_71410_x();
        ClientWorld world = mc.field_71441_e;
        if (world == null) {
            return;
        }

        Vector3d center = EntityTools.getEntityPosition(world, instance.entityId, 1.0f).orElse(null);
        if (center == null) {
            return;
        }

        Vector3d forward = EntityTools.getEntityHorizontalLook(world, instance.entityId, 1.0f)
                .orElse(Vector3d.field_186680_a);

        addEndShockwave(center.func_178787_e(forward.func_186678_a(CENTER_FORWARD_OFFSET)),
                END_SHOCKWAVE_DURATION_TICKS, END_SHOCKWAVE_RADIUS);
    }

    /**
     * With EVOLUTION_RADIUS at 2, the glow radius is 12, the cycling shockwave radius 2 and the
     * particle storm radius 7.
     */
    private static void addEvolutionVisuals(int entityId, int duration) {
        addGlowToEntity(entityId, duration, EVOLUTION_RADIUS * 6.0f);
        addCyclingShockwavesToEntity(entityId, duration, EVOLUTION_RADIUS);
        addParticleStormToEntity(entityId, duration, EVOLUTION_RADIUS * 3.5f);
    }

    /**
     * Shared removal loop for the four positioned effect lists; each effect whose tick returns
     * true is removed through the iterator.
     */
    private static <T extends EvolutionPositionedEffectInstance> void tickPositionedEffects(List<T> effects) {
        Iterator<T> iterator = effects.iterator();
        while (iterator.hasNext()) {
            T effect = iterator.next();
            if (effect.tick()) {
                iterator.remove();
            }
        }
    }

    /**
     * Countdown wrapper used by addDelayed; it holds the instance until its delay runs out.
     */
    private static class PendingEvolutionInstance {
        private final EvolutionInstance instance;
        private int delayTicks;

        private PendingEvolutionInstance(EvolutionInstance instance, int delayTicks) {
            this.instance = instance;
            this.delayTicks = delayTicks;
        }

        /**
         * Decrements first, then tests, so a delay of 3 is ready on the third call.
         */
        private boolean tick() {
            delayTicks--;
            return delayTicks <= 0;
        }
    }
}
