/*
 * Provides a client-only chat command that changes the RTZ VFX modes in RtzVfxClientSettings
 * without sending anything to the server. The tick handler registers the command's syntax tree
 * into the current dispatcher so that tab completion offers it. The chat handler intercepts
 * matching messages, cancels them and parses the arguments itself. The registered tree has no
 * executes step, so it serves only for suggestions. The injectedDispatcher field records which
 * dispatcher already holds the tree, so each dispatcher instance is registered once.
 */
package com.renlalia.geraddon.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "geraddon", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RtzVfxClientCommands {
    private static final String COMMAND = "/gerrtzvfx";

    /**
     * Null while there is no connection, so the next dispatcher that appears is treated as new and
     * gets the tree.
     */
    private static CommandDispatcher<ISuggestionProvider> injectedDispatcher;

    private RtzVfxClientCommands() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase runs, so the check happens once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        // With no connection there is nothing to register into, and clearing the field makes a
        // later dispatcher count as new even if the check below would otherwise match.
        if (mc.func_147114_u() == null) {
            injectedDispatcher = null;
            return;
        }

        CommandDispatcher<ISuggestionProvider> dispatcher = mc.func_147114_u().func_195515_i();
        // This is a reference comparison: the same instance already has the tree, and
        // re-registering on every tick would be redundant.
        if (dispatcher == injectedDispatcher) {
            return;
        }

        registerSuggestions(dispatcher);
        injectedDispatcher = dispatcher;
    }

    @SubscribeEvent
    public static void onClientChat(ClientChatEvent event) {
        String message = event.getMessage().trim();
        // Accepts the bare command or the command followed by a space, so a message such as
        // "/gerrtzvfxx" is not captured.
        if (!message.equals(COMMAND) && !message.startsWith(COMMAND + " ")) {
            return;
        }

        // Cancelling the event keeps the message from being sent as chat or as a server command.
        event.setCanceled(true);
        // For example, "/gerrtzvfx normal off" leaves "normal off" for handle.
        handle(message.substring(COMMAND.length()).trim());
    }

    private static void registerSuggestions(CommandDispatcher<ISuggestionProvider> dispatcher) {
        // The root literal has no leading slash, which matches how dispatcher nodes are named. The
        // normal and timeerase branches each take one word argument with suggestions, and reset
        // takes none.
        dispatcher.register(LiteralArgumentBuilder.<ISuggestionProvider>literal("gerrtzvfx")
                .then(LiteralArgumentBuilder.<ISuggestionProvider>literal("normal")
                        .then(RequiredArgumentBuilder.<ISuggestionProvider, String>argument("mode", StringArgumentType.word())
                                .suggests(RtzVfxClientCommands::suggestModes)))
                .then(LiteralArgumentBuilder.<ISuggestionProvider>literal("timeerase")
                        .then(RequiredArgumentBuilder.<ISuggestionProvider, String>argument("mode", StringArgumentType.word())
                                .suggests(RtzVfxClientCommands::suggestModes)))
                .then(LiteralArgumentBuilder.<ISuggestionProvider>literal("reset")));
    }

    private static CompletableFuture<Suggestions> suggestModes(
            CommandContext<ISuggestionProvider> context,
            SuggestionsBuilder builder
    ) {
        // Every RtzVfxMode id is offered, whatever the player has typed so far.
        for (RtzVfxMode mode : RtzVfxMode.values()) {
            builder.suggest(mode.getId());
        }
        return builder.buildFuture();
    }

    private static void handle(String args) {
        // A bare "/gerrtzvfx" prints the current modes followed by the usage line.
        if (args.isEmpty()) {
            sendStatus();
            return;
        }

        // Runs of whitespace count as one separator, and because args is already trimmed, parts[0]
        // is never empty.
        String[] parts = args.split("\\s+");
        String first = parts[0].toLowerCase(Locale.ROOT);

        // This check comes before the argument-count check, so "reset" followed by extra words
        // still resets.
        if ("reset".equals(first)) {
            RtzVfxClientSettings.reset();
            sendMessage("RTZ VFX settings reset. " + statusText());
            return;
        }

        if (parts.length != 2) {
            sendUsage();
            return;
        }

        // Parsing the mode is left to RtzVfxMode.fromString, and a null result means the word was
        // not recognised.
        RtzVfxMode mode = RtzVfxMode.fromString(parts[1]);
        if (mode == null) {
            sendUsage();
            return;
        }

        if ("normal".equals(first)) {
            RtzVfxClientSettings.setNormalMode(mode);
            sendMessage("Normal RTZ VFX set to " + mode.getId() + ". " + statusText());
            return;
        }

        // The time-erase target accepts three spellings, while the usage text shows only
        // "timeerase".
        if ("timeerase".equals(first)
                || "time_erasing".equals(first)
                || "time_erase".equals(first)) {
            RtzVfxClientSettings.setTimeEraseMode(mode);
            sendMessage("Time erase RTZ VFX set to " + mode.getId() + ". " + statusText());
            return;
        }

        // Reached when there are two words but the first one names no known target.
        sendUsage();
    }

    private static void sendStatus() {
        sendMessage(statusText());
        sendUsage();
    }

    private static String statusText() {
        return "normal=" + RtzVfxClientSettings.getNormalMode().getId()
                + ", timeerase=" + RtzVfxClientSettings.getTimeEraseMode().getId();
    }

    private static void sendUsage() {
        sendMessage("Usage: /gerrtzvfx <normal|timeerase> <normal|time_erase|off> or /gerrtzvfx reset");
    }

    private static void sendMessage(String message) {
        Minecraft mc = Minecraft.func_71410_x();
        // With no field_71439_g the message is silently dropped.
        if (mc.field_71439_g != null) {
            mc.field_71439_g.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
        }
    }
}
