// Stand-in for Brigadier's ArgumentCommandNode: takes any word its type parses; suggestions come from its provider.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

/**
 * With no provider it suggests nothing, unlike Brigadier, which then asks the argument type. A
 * word matches when the type's parse gives non-null.
 */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, SuggestionProvider<S> customSuggestions) {
        super(name);
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    @Override
    public boolean matches(String word) {
        return type.parse(word) != null;
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        return customSuggestions == null ? builder.buildFuture() : customSuggestions.getSuggestions(context, builder);
    }
}
