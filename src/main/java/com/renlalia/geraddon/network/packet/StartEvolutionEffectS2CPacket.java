/*
 * Server-to-client packet that asks each client to start one kind of evolution visual effect,
 * bound either to an entity or to a fixed world position. Every constructor ends in one of two
 * full constructors, which set entityTarget and fill in either the entity id or the center. encode
 * writes the target choice as a flag, followed by only the matching id or coordinates. decode
 * reads the flag and takes the matching branch. apply dispatches on the effect type to
 * EvolutionClientState and uses only the fields that effect needs.
 */
package com.renlalia.geraddon.network.packet;

import com.renlalia.geraddon.vfx.evolution.EvolutionClientState;
import com.renlalia.geraddon.vfx.evolution.EvolutionEffectColor;
import com.renlalia.geraddon.vfx.evolution.EvolutionInstance;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class StartEvolutionEffectS2CPacket {
    /**
     * The ordinal of each constant is what goes on the wire, so reordering or inserting constants
     * changes what a client on different code will decode.
     */
    public enum EffectType {
        FULL_EVOLUTION,
        ENERGY_COLUMN,
        GLOW,
        CYCLING_SHOCKWAVES,
        PARTICLE_STORM,
        END_SHOCKWAVE
    }

    private final EffectType effectType;
    /**
     * This flag decides whether entityId or center is meaningful; the unused one holds a filler
     * value that is never sent.
     */
    private final boolean entityTarget;
    private final int entityId;
    private final Vector3d center;
    private final int durationTicks;
    private final int delayTicks;
    private final float radius;
    private final float height;
    private final EvolutionEffectColor primaryColor;
    private final EvolutionEffectColor secondaryColor;

    /**
     * Shorthand for an entity target with no delay and the default GOLD and LIGHT_GOLD colors.
     */
    public StartEvolutionEffectS2CPacket(EffectType effectType, int entityId, int durationTicks, float radius, float height) {
        this(effectType, entityId, durationTicks, 0, radius, height);
    }

    public StartEvolutionEffectS2CPacket(EffectType effectType, int entityId, int durationTicks, int delayTicks, float radius, float height) {
        this(effectType, entityId, durationTicks, radius, height,
                EvolutionEffectColor.GOLD, EvolutionEffectColor.LIGHT_GOLD, delayTicks);
    }

    public StartEvolutionEffectS2CPacket(EffectType effectType, int entityId, int durationTicks, float radius, float height,
                                         EvolutionEffectColor primaryColor, EvolutionEffectColor secondaryColor) {
        this(effectType, entityId, durationTicks, radius, height, primaryColor, secondaryColor, 0);
    }

    public StartEvolutionEffectS2CPacket(EffectType effectType, int entityId, int durationTicks, float radius, float height,
                                         EvolutionEffectColor primaryColor, EvolutionEffectColor secondaryColor, int delayTicks) {
        this.effectType = effectType;
        this.entityTarget = true;
        this.entityId = entityId;
        // For entity targets the center is the zero vector; encode never writes it.
        this.center = Vector3d.field_186680_a;
        this.durationTicks = durationTicks;
        this.delayTicks = delayTicks;
        this.radius = radius;
        this.height = height;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    /**
     * Shorthand for a position target with no delay and the default colors.
     */
    public StartEvolutionEffectS2CPacket(EffectType effectType, Vector3d center, int durationTicks, float radius, float height) {
        this(effectType, center, durationTicks, radius, height, EvolutionEffectColor.GOLD, EvolutionEffectColor.LIGHT_GOLD, 0);
    }

    public StartEvolutionEffectS2CPacket(EffectType effectType, Vector3d center, int durationTicks, float radius, float height,
                                         EvolutionEffectColor primaryColor, EvolutionEffectColor secondaryColor) {
        this(effectType, center, durationTicks, radius, height, primaryColor, secondaryColor, 0);
    }

    public StartEvolutionEffectS2CPacket(EffectType effectType, Vector3d center, int durationTicks, float radius, float height,
                                         EvolutionEffectColor primaryColor, EvolutionEffectColor secondaryColor, int delayTicks) {
        this.effectType = effectType;
        this.entityTarget = false;
        // Position targets store -1 as the id, and encode never writes it.
        this.entityId = -1;
        this.center = center;
        this.durationTicks = durationTicks;
        this.delayTicks = delayTicks;
        this.radius = radius;
        this.height = height;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
    }

    public static void encode(StartEvolutionEffectS2CPacket packet, PacketBuffer buf) {
        // The effect type goes first as a var-int ordinal, and readEffectType validates it on
        // decode.
        buf.func_150787_b(packet.effectType.ordinal());
        buf.writeBoolean(packet.entityTarget);
        // Only one of the two target forms is written, so decode must check the flag before
        // reading either one.
        if (packet.entityTarget) {
            buf.func_150787_b(packet.entityId);
        } else {
            buf.writeDouble(packet.center.field_72450_a);
            buf.writeDouble(packet.center.field_72448_b);
            buf.writeDouble(packet.center.field_72449_c);
        }
        // Duration and delay are var ints; radius and height are raw floats.
        buf.func_150787_b(packet.durationTicks);
        buf.func_150787_b(packet.delayTicks);
        buf.writeFloat(packet.radius);
        buf.writeFloat(packet.height);
        writeColor(buf, packet.primaryColor);
        writeColor(buf, packet.secondaryColor);
    }

    /**
     * The rest of the order after the target (duration, delay, radius, height, two colors) is the
     * same in both branches, mirroring encode.
     */
    public static StartEvolutionEffectS2CPacket decode(PacketBuffer buf) {
        EffectType effectType = readEffectType(buf);
        boolean entityTarget = buf.readBoolean();
        if (entityTarget) {
            int entityId = buf.func_150792_a();
            int durationTicks = buf.func_150792_a();
            int delayTicks = buf.func_150792_a();
            float radius = buf.readFloat();
            float height = buf.readFloat();
            EvolutionEffectColor primaryColor = readColor(buf);
            EvolutionEffectColor secondaryColor = readColor(buf);
            return new StartEvolutionEffectS2CPacket(effectType, entityId, durationTicks, radius, height,
                    primaryColor, secondaryColor, delayTicks);
        }

        Vector3d center = new Vector3d(buf.readDouble(), buf.readDouble(), buf.readDouble());
        int durationTicks = buf.func_150792_a();
        int delayTicks = buf.func_150792_a();
        float radius = buf.readFloat();
        float height = buf.readFloat();
        EvolutionEffectColor primaryColor = readColor(buf);
        EvolutionEffectColor secondaryColor = readColor(buf);
        return new StartEvolutionEffectS2CPacket(effectType, center, durationTicks, radius, height,
                primaryColor, secondaryColor, delayTicks);
    }

    public static void handle(StartEvolutionEffectS2CPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> apply(packet)));
        ctx.setPacketHandled(true);
    }

    /**
     * FULL_EVOLUTION acts only for entity targets and is the only case that uses delayTicks.
     * END_SHOCKWAVE acts only for position targets. The other four handle both forms. Height is
     * used only by ENERGY_COLUMN, and CYCLING_SHOCKWAVES and END_SHOCKWAVE take only the primary
     * color.
     */
    private static void apply(StartEvolutionEffectS2CPacket packet) {
        switch (packet.effectType) {
            case FULL_EVOLUTION:
                if (packet.entityTarget) {
                    // The instance is queued through addDelayed with delayTicks rather than
                    // started at once.
                    EvolutionClientState.addDelayed(new EvolutionInstance(packet.entityId, packet.durationTicks), packet.delayTicks);
                }
                break;
            case ENERGY_COLUMN:
                if (packet.entityTarget) {
                    EvolutionClientState.addEnergyColumnToEntity(packet.entityId, packet.durationTicks, packet.radius, packet.height,
                            packet.primaryColor, packet.secondaryColor);
                } else {
                    EvolutionClientState.addEnergyColumn(packet.center, packet.durationTicks, packet.radius, packet.height,
                            packet.primaryColor, packet.secondaryColor);
                }
                break;
            case GLOW:
                if (packet.entityTarget) {
                    EvolutionClientState.addGlowToEntity(packet.entityId, packet.durationTicks, packet.radius,
                            packet.primaryColor, packet.secondaryColor);
                } else {
                    EvolutionClientState.addGlow(packet.center, packet.durationTicks, packet.radius,
                            packet.primaryColor, packet.secondaryColor);
                }
                break;
            case CYCLING_SHOCKWAVES:
                if (packet.entityTarget) {
                    EvolutionClientState.addCyclingShockwavesToEntity(packet.entityId, packet.durationTicks, packet.radius,
                            packet.primaryColor);
                } else {
                    EvolutionClientState.addCyclingShockwaves(packet.center, packet.durationTicks, packet.radius,
                            packet.primaryColor);
                }
                break;
            case PARTICLE_STORM:
                if (packet.entityTarget) {
                    EvolutionClientState.addParticleStormToEntity(packet.entityId, packet.durationTicks, packet.radius,
                            packet.primaryColor, packet.secondaryColor);
                } else {
                    EvolutionClientState.addParticleStorm(packet.center, packet.durationTicks, packet.radius,
                            packet.primaryColor, packet.secondaryColor);
                }
                break;
            case END_SHOCKWAVE:
                if (!packet.entityTarget) {
                    EvolutionClientState.addEndShockwave(packet.center, packet.durationTicks, packet.radius,
                            packet.primaryColor);
                }
                break;
        }
    }

    /**
     * Each channel is a var int in r, g, b, a order, which readColor must match.
     */
    private static void writeColor(PacketBuffer buf, EvolutionEffectColor color) {
        buf.func_150787_b(color.r);
        buf.func_150787_b(color.g);
        buf.func_150787_b(color.b);
        buf.func_150787_b(color.a);
    }

    private static EvolutionEffectColor readColor(PacketBuffer buf) {
        return new EvolutionEffectColor(buf.func_150792_a(), buf.func_150792_a(), buf.func_150792_a(), buf.func_150792_a());
    }

    /**
     * An unknown ordinal falls back to FULL_EVOLUTION instead of throwing. For example, a 9
     * arriving with only six constants becomes FULL_EVOLUTION, which apply then ignores unless the
     * target is an entity.
     */
    private static EffectType readEffectType(PacketBuffer buf) {
        int ordinal = buf.func_150792_a();
        EffectType[] values = EffectType.values();
        if (ordinal < 0 || ordinal >= values.length) {
            return EffectType.FULL_EVOLUTION;
        }
        return values[ordinal];
    }
}
