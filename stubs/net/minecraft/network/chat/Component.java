// Stand-in for Minecraft 1.21.1's Component: literal or translatable chat text.
package net.minecraft.network.chat;

public record Component(String text, boolean translatable) {
    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    /**
     * Translatable text gives its key, untranslated.
     */
    public String getString() {
        return text;
    }
}
