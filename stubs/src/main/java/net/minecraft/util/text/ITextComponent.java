// Stand-in for Minecraft's ITextComponent: a chat/message text whose shown form is getString().
package net.minecraft.util.text;

public interface ITextComponent {
    String getString();
}
