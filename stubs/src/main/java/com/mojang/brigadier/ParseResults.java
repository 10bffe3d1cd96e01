// Stand-in for Brigadier's ParseResults: how far a typed line got into the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    final CommandContext<S> context;
    final CommandNode<S> node;
    final String input;
    final int start;

    ParseResults(CommandContext<S> context, CommandNode<S> node, String input, int start) {
        this.context = context;
        this.node = node;
        this.input = input;
        this.start = start;
    }
}
