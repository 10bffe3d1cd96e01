// Stand-in for Brigadier's StringArgumentType: a single word argument.
package com.mojang.brigadier.arguments;

/**
 * Any non-empty word without spaces passes, unlike Brigadier's word(), which allows only
 * unquoted-string characters.
 */
public class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    @Override
    public String parse(String word) {
        return word.isEmpty() || word.indexOf(' ') >= 0 ? null : word;
    }
}
