// Stand-in host: single-player in one JVM (integrated server world + its client), driven by typed lines.
package stubs.host;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.github.standobyte.jojo.action.Action;
import com.github.standobyte.jojo.action.ActionTarget;
import com.github.standobyte.jojo.action.stand.TimeStop;
import com.github.standobyte.jojo.client.ui.standstats.StandStatsRenderer;
import com.github.standobyte.jojo.power.impl.stand.IStandPower;
import com.github.standobyte.jojo.power.impl.stand.type.StandType;
import com.ht_dq.rotp_kingcrimson.action.KingCrimsonTimeErase;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.block.Blocks;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.DeathScreen;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

public final class Host {
    private static final String[] USAGE = {"stand <stand id>", "resolve <level>", "hold <main|off> <item id> [count]",
            "effect <id> <ticks> [amplifier]", "spawn <entity id> <x> <y> <z>", "tp <id|me> <x> <y> <z> [yaw] [pitch]",
            "hurt <id> <amount>", "use <hotbar action id> [shift] [<target id>]", "leap", "timestop <id>", "timeerase <id>", "as <id> <line>",
            "chat <text>", "complete <partial line>", "tick <n>", "frame", "state [id]", "quit"};
    private static Host current;
    private static boolean modsLoaded;

    private final Minecraft mc;
    private final ServerWorld world;
    private final ServerPlayerEntity player;
    private final ClientWorld clientWorld;
    private final ClientPlayerEntity clientPlayer;
    private boolean deathScreenShown;
    private boolean closed;

    private Host(Minecraft mc, ServerWorld world, ServerPlayerEntity player) {
        this.mc = mc;
        this.world = world;
        this.player = player;
        this.clientWorld = new ClientWorld(world);
        this.clientPlayer = new ClientPlayerEntity(clientWorld, player);
    }

    /**
     * Each call opens a fresh world with a new player (logging out of the running one first), so a test class gets a clean
     * world; the mods load once per JVM, as their registries are global.
     */
    public static Host start(File gameDir) {
        if (current != null) {
            current.quit();
        }
        Minecraft mc = Minecraft.getInstance();
        mc.field_71412_D = gameDir;
        if (!modsLoaded) {
            modsLoaded = true;
            ModLoader.loadMods();
        }
        ServerWorld world = new ServerWorld();
        // Only a 33 by 33 stone floor at y 63 is laid, from -16 to 16 on each axis, for the player
        // placed at y 64 to stand on; Minecraft would generate terrain around the player instead.
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                world.setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        ServerPlayerEntity player = new ServerPlayerEntity(world);
        player.setPos(0, 64, 0);
        world.addFreshEntity(player);
        Host host = new Host(mc, world, player);
        mc.setLevel(host.clientWorld);
        mc.setPlayer(host.clientPlayer);
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(world));
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Load(host.clientWorld));
        current = host;
        return host;
    }

    public ServerPlayerEntity player() {
        return player;
    }

    public ServerWorld world() {
        return world;
    }

    public Entity entity(int id) {
        return world.getEntity(id);
    }

    /** Runs one typed line; false once the host has quit. */
    public boolean run(String line) {
        Log.line("> " + line);
        String[] a = line.trim().split("\\s+");
        if (closed) {
            Log.line("error: the game has quit");
        } else if (a[0].isEmpty()) {
            return true;
        } else {
            try {
                switch (a[0]) {
                    case "stand": case "resolve": case "hold": case "effect": case "use": case "leap":
                        act(player, a);
                        break;
                    case "as":
                        if (a.length < 3) {
                            throw new ArrayIndexOutOfBoundsException();
                        }
                        act(living(a[1]), Arrays.copyOfRange(a, 2, a.length));
                        break;
                    case "spawn":
                        spawn(a[1], num(a[2]), num(a[3]), num(a[4]));
                        break;
                    case "tp":
                        tp(a);
                        break;
                    case "hurt":
                        living(a[1]).hurt(DamageSource.GENERIC, (float) num(a[2]));
                        break;
                    case "timestop":
                        timeStop(living(a[1]));
                        break;
                    case "timeerase": {
                        LivingEntity who = living(a[1]);
                        boolean starts = KingCrimsonTimeErase.ERASING_TIME.add(who);
                        if (!starts) {
                            KingCrimsonTimeErase.ERASING_TIME.remove(who);
                        }
                        Log.line("timeerase " + who.getId() + (starts ? " started" : " ended"));
                        break;
                    }
                    case "chat":
                        chat(rest(line).trim());
                        break;
                    case "complete":
                        complete(rest(line));
                        break;
                    case "tick":
                        tick(Integer.parseInt(a[1]));
                        break;
                    case "frame":
                        frame();
                        break;
                    case "state":
                        state(a.length > 1 ? target(a[1]) : player);
                        break;
                    case "quit":
                        quit();
                        break;
                    default:
                        Log.line("unknown line: " + a[0] + " (lines: " + commands() + ")");
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.line("error: usage: " + usage(a[0]));
            } catch (RuntimeException e) {
                Log.line("error: " + (e.getMessage() != null ? e.getMessage() : e.toString()));
            }
        }
        return !closed;
    }

    /** n ticks of game time: the integrated server's tick, then the client's. */
    public void tick(int n) {
        for (int i = 0; i < n && !closed; i++) {
            // The client handles what reached it since the last tick before time moves on (the world's time is shared).
            mc.runTasks();
            // Server and client ticks run one after the other on this thread; in Minecraft the
            // integrated server ticks on a thread of its own, so the two sides are not kept in
            // this lockstep.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, world));
            world.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.WorldTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, world));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));

            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, clientPlayer));
            // Minecraft updates the client player from the server's packets; here copyFromTwin is
            // called once per client tick, and by sync after a line changes the player.
            clientPlayer.copyFromTwin();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, clientPlayer));
            mc.runTasks();
            mc.func_147118_V().tick();
            if (clientPlayer.isDeadOrDying()) {
                if (!deathScreenShown) {
                    deathScreenShown = true;
                    // Minecraft opens the death screen when the server's death packet arrives;
                    // here it opens at the first client tick that finds the player dead, and the
                    // flag keeps it from reopening until the player is seen alive again.
                    mc.func_147108_a(new DeathScreen(null, false));
                }
            } else {
                deathScreenShown = false;
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    public void frame() {
        mc.runTasks();
        mc.field_71460_t.renderFrame(0);
    }

    /** Logs out, unloading the client world. */
    public void quit() {
        if (closed) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedOutEvent());
        MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(clientWorld));
        mc.setPlayer(null);
        mc.setLevel(null);
        // The client goes on ticking with no world once it has left one.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        closed = true;
        if (current == this) {
            current = null;
        }
        Log.line("bye");
    }

    /** The lines an entity does for itself: stand, resolve, hold, effect, use, leap. */
    @SuppressWarnings("unchecked")
    private void act(LivingEntity who, String[] a) {
        IStandPower power = IStandPower.getStandPowerOptional(who).orElse(null);
        switch (a[0]) {
            case "stand": {
                StandType<?> type = (StandType<?>) lookup(StandType.class, a[1], "stand");
                if (!power.givePower(type)) {
                    throw new IllegalStateException("stand " + a[1] + " not given to " + who.getId());
                }
                Log.line("stand " + who.getId() + " " + a[1]);
                break;
            }
            case "resolve":
                power.setResolveLevel(Integer.parseInt(a[1]));
                Log.line("resolve " + who.getId() + " " + power.getResolveLevel() + "/" + power.getMaxResolveLevel());
                break;
            case "hold": {
                if (!a[1].equals("main") && !a[1].equals("off")) {
                    throw new IllegalArgumentException("hold main or off, not " + a[1]);
                }
                ResourceLocation id = new ResourceLocation(a[2]);
                if (!ForgeRegistries.ITEMS.containsKey(id)) {
                    throw new IllegalArgumentException("unknown item " + a[2]);
                }
                int count = a.length > 3 ? Integer.parseInt(a[3]) : 1;
                who.setItemInHand(a[1].equals("main") ? Hand.MAIN_HAND : Hand.OFF_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(id), count));
                Log.line("hold " + who.getId() + " " + a[1] + " " + a[2] + " x" + count);
                sync(who);
                break;
            }
            case "effect": {
                ResourceLocation id = new ResourceLocation(a[1]);
                if (!ForgeRegistries.POTIONS.containsKey(id)) {
                    throw new IllegalArgumentException("unknown effect " + a[1]);
                }
                who.addEffect(new EffectInstance(ForgeRegistries.POTIONS.getValue(id), Integer.parseInt(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0));
                sync(who);
                break;
            }
            case "use": {
                Action<?> action = (Action<?>) lookup(Action.class, a[1], "action");
                StandType<?> type = power.getType();
                if (type == null) {
                    Log.line("cannot use " + a[1] + ": " + who.getId() + " has no stand");
                    return;
                }
                if (!Arrays.asList(type.getAttacks()).contains(action) && !Arrays.asList(type.getAbilities()).contains(action)) {
                    Log.line("cannot use " + a[1] + ": not on the hotbars of " + type.getRegistryName());
                    return;
                }
                boolean shift = false;
                ActionTarget target = ActionTarget.EMPTY;
                for (int i = 2; i < a.length; i++) {
                    if (a[i].equals("shift")) {
                        shift = true;
                    } else {
                        target = new ActionTarget(target(a[i]));
                    }
                }
                power.clickAction((Action<IStandPower>) action, shift, target);
                break;
            }
            case "leap":
                // The stand mod's leap key: allowed by the power, the user is thrown up and forward along its look.
                if (!power.canLeap()) {
                    Log.line("leap " + who.getId() + " refused");
                    return;
                }
                who.func_213317_d(who.func_70040_Z().func_178787_e(new Vector3d(0.0D, 0.5D, 0.0D)));
                Log.line("leap " + who.getId());
                break;
            default:
                throw new IllegalArgumentException("as takes a stand, resolve, hold, effect, use or leap line, not " + a[0]);
        }
    }

    private void spawn(String typeId, double x, double y, double z) {
        Entity entity;
        if (typeId.equals("minecraft:player")) {
            entity = new ServerPlayerEntity(world);
        } else {
            ResourceLocation id = new ResourceLocation(typeId);
            if (!ForgeRegistries.ENTITIES.containsKey(id)) {
                throw new IllegalArgumentException("unknown entity " + typeId);
            }
            entity = ForgeRegistries.ENTITIES.getValue(id).create(world);
        }
        entity.setPos(x, y, z);
        world.addFreshEntity(entity);
    }

    private void tp(String[] a) {
        Entity entity = a[1].equals("me") ? player : target(a[1]);
        entity.func_70634_a(num(a[2]), num(a[3]), num(a[4]));
        if (a.length > 5) {
            entity.field_70177_z = (float) num(a[5]);
        }
        if (a.length > 6) {
            entity.field_70125_A = (float) num(a[6]);
        }
        sync(entity);
    }

    /** The entity, given a time-stopping stand, stops time through the stand mod's TimeStop action. */
    private void timeStop(LivingEntity who) {
        IStandPower power = IStandPower.getStandPowerOptional(who).orElse(null);
        if (!power.hasPower()) {
            throw new IllegalStateException(who.getId() + " has no stand to stop time with");
        }
        for (Object action : RegistryManager.ACTIVE.getRegistry(Action.class).getValues()) {
            if (action instanceof TimeStop) {
                Log.line("timestop " + who.getId() + " " + ((Action<?>) action).getRegistryName());
                ((TimeStop) action).perform(world, who, power, ActionTarget.EMPTY);
                return;
            }
        }
        throw new IllegalStateException("no TimeStop action registered");
    }

    private void chat(String text) {
        if (MinecraftForge.EVENT_BUS.post(new ClientChatEvent(text))) {
            return;
        }
        // Minecraft sends text that no listener cancels to the server, which answers an unknown
        // slash command; here nothing is sent: the text is only logged, and every line starting
        // with a slash is reported as an unknown command.
        Log.line(text.startsWith("/") ? "unknown command" : "chat " + text);
    }

    private void complete(String partial) {
        CommandDispatcher<ISuggestionProvider> dispatcher = mc.func_147114_u().func_195515_i();
        String input = partial.startsWith("/") ? partial.substring(1) : partial;
        List<String> texts = new ArrayList<>();
        for (Suggestion s : dispatcher.getCompletionSuggestions(dispatcher.parse(input, new ISuggestionProvider() { })).join().getList()) {
            texts.add(s.getText());
        }
        Log.line("suggestions: " + String.join(" ", texts));
    }

    private void state(Entity e) {
        Log.line("state " + e.getId() + " " + e.getType().getRegistryName() + " at " + pos(e)
                + " look " + fmt(e.field_70177_z) + " " + fmt(e.field_70125_A) + (e.field_70128_L ? " removed" : "")
                + " tags " + (e.getTags().isEmpty() ? "none" : String.join(",", e.getTags())));
        if (!(e instanceof LivingEntity)) {
            return;
        }
        LivingEntity living = (LivingEntity) e;
        StringBuilder effects = new StringBuilder();
        for (EffectInstance effect : living.getActiveEffects()) {
            effects.append(' ').append(effect.getEffect().getRegistryName()).append('/').append(effect.getAmplifier())
                    .append('/').append(effect.getDuration()).append('t');
        }
        Log.line("health " + e.getId() + " " + fmt(living.getHealth()) + "/" + fmt(living.getMaxHealth())
                + (living.isDeadOrDying() ? " dead" : "") + " effects" + (effects.length() == 0 ? " none" : effects.toString()));
        if (e instanceof PlayerEntity) {
            PlayerEntity p = (PlayerEntity) e;
            Log.line("abilities " + e.getId() + " mayfly " + p.abilities.field_75101_c + " flying " + p.abilities.field_75100_b
                    + " invulnerable " + p.abilities.field_75102_a + " creative " + p.func_184812_l_());
        }
        IStandPower power = IStandPower.getStandPowerOptional(living).orElse(null);
        if (power != null && power.hasPower()) {
            Log.line("power " + e.getId() + " stand " + power.getType().getRegistryName()
                    + " resolve " + power.getResolveLevel() + "/" + power.getMaxResolveLevel() + " stamina " + fmt(power.getStamina()));
            StringBuilder stats = new StringBuilder("stats " + e.getId());
            for (Map.Entry<StandStatsRenderer.StandStat, Double> stat : StandStatsRenderer.statsShown(power).entrySet()) {
                stats.append(' ').append(stat.getKey().name().toLowerCase(Locale.ROOT)).append(' ').append(fmt(stat.getValue()));
            }
            Log.line(stats.toString());
        }
    }

    private void sync(Entity e) {
        if (e == player) {
            clientPlayer.copyFromTwin();
        }
    }

    private Entity target(String id) {
        Entity e = world.getEntity(Integer.parseInt(id));
        if (e == null) {
            throw new IllegalArgumentException("no entity " + id);
        }
        return e;
    }

    private LivingEntity living(String id) {
        Entity e = target(id);
        if (!(e instanceof LivingEntity)) {
            throw new IllegalArgumentException("entity " + id + " is not living");
        }
        return (LivingEntity) e;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object lookup(Class registry, String id, String what) {
        IForgeRegistry reg = RegistryManager.ACTIVE.getRegistry(registry);
        ResourceLocation key = new ResourceLocation(id);
        if (!reg.containsKey(key)) {
            throw new IllegalArgumentException("unknown " + what + " " + id);
        }
        return reg.getValue(key);
    }

    private static String rest(String line) {
        return line.replaceFirst("^\\s*\\S+\\s?", "");
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static String fmt(double v) {
        return String.valueOf(Math.round(v * 100) / 100.0D);
    }

    private static String pos(Entity e) {
        return World.xyz(e.getX(), e.getY(), e.getZ());
    }

    private static String usage(String command) {
        for (String u : USAGE) {
            if (u.startsWith(command + " ")) {
                return u;
            }
        }
        return command;
    }

    private static String commands() {
        StringBuilder b = new StringBuilder();
        for (String u : USAGE) {
            b.append(b.length() == 0 ? "" : ", ").append(u.split(" ")[0]);
        }
        return b.toString();
    }
}
