// Stand-in for Brigadier's ArgumentType: turns a typed word into an argument value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /** The value of the word, or null when this type does not take it. */
    T parse(String word);
}
