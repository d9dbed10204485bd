// Stand-in for Minecraft's text Component: literal or translatable text with a style. Translations
// come from each loaded mod's assets/<mod id>/lang/en_us.json on the classpath.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;

public class Component {
    private static Map<String, String> language;

    private final String text;
    private final Object[] args;
    private Style style = Style.EMPTY;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        if (args == null) return text;
        String format = language().getOrDefault(text, text);
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        try {
            // Arguments go through String.format, so any Java format specifier is expanded, where
            // Minecraft's translations take only %s and %n$s.
            return String.format(format, resolved);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    public Component withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public Component withStyle(ChatFormatting format) {
        return withStyle(s -> s.withColor(TextColor.fromRgb(format.rgb)));
    }

    public Style getStyle() {
        return style;
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (String modId : FabricLoader.getInstance().getModIds()) {
                // Only en_us files are read, whatever language is selected, unlike the game, which
                // loads the chosen language.
                try (InputStream in = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                    if (in == null) continue;
                    Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                            new TypeToken<Map<String, String>>() {}.getType());
                    language.putAll(entries);
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
