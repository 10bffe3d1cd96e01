// Stand-in for Minecraft's TranslationTextComponent: a lang key and its arguments, shown through the LanguageMap.
package net.minecraft.util.text;

import java.util.IllegalFormatException;

public class TranslationTextComponent implements ITextComponent {
    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    /** The key's text with %s / %d filled from the arguments (components by their own text); the key if unknown. */
    @Override
    public String getString() {
        String pattern = LanguageMap.getInstance().getOrDefault(key);
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            shown[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).getString() : args[i];
        }
        try {
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
