// Stand-in for Minecraft's ISuggestionProvider: the source type of the client's command dispatcher.
package net.minecraft.command;

public interface ISuggestionProvider {
}
