// Stand-in for Minecraft's chat Component: literal or translated text, read with getString().
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.locale.Language;

public final class Component {
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        return args == null ? key : String.format(Locale.ROOT, Language.getOrDefault(key), args);
    }

    @Override
    public String toString() {
        // Minecraft's toString prints the component's structure; this stub prints the plain text.
        return getString();
    }
}
