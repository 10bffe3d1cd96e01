// Stand-in for Brigadier's LiteralCommandNode: matched by its exact name, which it suggests.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

/**
 * It suggests its name whatever was typed; Brigadier suggests it only when the typed prefix
 * matches.
 */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal) {
        super(literal);
    }

    @Override
    public boolean matches(String word) {
        return getName().equals(word);
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return builder.suggest(getName()).buildFuture();
    }
}
