// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes and tab completion of a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("");

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Walks the nodes over each word that a space ends; the rest of the line is what completion works on. */
    public ParseResults<S> parse(String command, S source) {
        CommandNode<S> node = root;
        int start = 0;
        for (int end = command.indexOf(' '); end >= 0; end = command.indexOf(' ', start)) {
            CommandNode<S> next = child(node, command.substring(start, end));
            if (next == null) {
                break;
            }
            node = next;
            start = end + 1;
        }
        return new ParseResults<>(new CommandContext<>(source), node, command, start);
    }

    /** Each node below the parsed part suggests; only texts that start with the rest of the line are kept. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        List<CompletableFuture<List<Suggestion>>> futures = new ArrayList<>();
        for (CommandNode<S> child : parse.node.getChildren()) {
            SuggestionsBuilder builder = new SuggestionsBuilder(parse.input, parse.start);
            String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
            futures.add(child.listSuggestions(parse.context, builder).thenApply(suggestions -> {
                List<Suggestion> kept = new ArrayList<>();
                for (Suggestion suggestion : suggestions.getList()) {
                    if (suggestion.getText().toLowerCase(Locale.ROOT).startsWith(typed)) {
                        kept.add(suggestion);
                    }
                }
                return kept;
            }));
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> {
            List<Suggestion> all = new ArrayList<>();
            for (CompletableFuture<List<Suggestion>> future : futures) {
                all.addAll(future.join());
            }
            all.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
            return new Suggestions(all);
        });
    }

    // A literal named as the word wins over arguments that would take it.
    private CommandNode<S> child(CommandNode<S> node, String word) {
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode) {
            return literal;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode) && child.matches(word)) {
                return child;
            }
        }
        return null;
    }
}
