// Stand-in for Minecraft's ClientPlayNetHandler: the connection's command tree that chat completion reads.
package net.minecraft.client.network.play;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.command.ISuggestionProvider;

public class ClientPlayNetHandler {
    private final CommandDispatcher<ISuggestionProvider> commands = new CommandDispatcher<>();

    /** getCommands */
    public CommandDispatcher<ISuggestionProvider> func_195515_i() {
        return commands;
    }
}
