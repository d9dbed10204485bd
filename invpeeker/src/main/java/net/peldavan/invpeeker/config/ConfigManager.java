/*
 * Keeps a single ModConfig in a static field, loaded lazily from a pretty-printed invpeeker.json
 * under the NeoForge configuration directory, or a relative "config" folder when that property is
 * unset. getConfig triggers loadConfig on first use. A missing, empty or unparsable file falls
 * back to defaults, but only a missing file is written back. saveConfig writes whatever the field
 * currently holds.
 */
package net.peldavan.invpeeker.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.peldavan.invpeeker.InvPeekerMod;

public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = Paths.get(System.getProperty("neoforge.configuration.directory", "config"), "invpeeker.json");
    /**
     * Null until the first load; callers share this one instance, so edits made to it are what
     * saveConfig later writes.
     */
    private static ModConfig config;

    public static ModConfig getConfig() {
        if (config == null) {
            loadConfig();
        }
        return config;
    }

    public static void loadConfig() {
        // Ensure config directory exists
        try {
            Path configDir = CONFIG_PATH.getParent();
            if (configDir != null && !configDir.toFile().exists()) {
                configDir.toFile().mkdirs();
            }
        } catch (Exception e) {
            // Failure is only logged; the read or write below then reports its own error.
            InvPeekerMod.LOGGER.warn("Could not create config directory", e);
        }

        if (CONFIG_PATH.toFile().exists()) {
            try (Reader reader = new FileReader(CONFIG_PATH.toFile())) {
                config = GSON.fromJson(reader, ModConfig.class);
                // An empty file yields no object
                if (config == null) {
                    config = new ModConfig();
                }
                // Gson reads an unknown enum name as null; such a setting keeps its default.
                if (config.layout == null) config.layout = ModConfig.LayoutPreset.HORIZONTAL;
                if (config.pinnedPosition == null) config.pinnedPosition = ModConfig.PinnedPosition.TOP_LEFT;
                InvPeekerMod.LOGGER.info("Config loaded from: {}", CONFIG_PATH);
            } catch (IOException | JsonParseException e) {
                // The broken file is left untouched, since defaults are kept in memory only until
                // the next saveConfig.
                InvPeekerMod.LOGGER.error("Failed to load config", e);
                config = new ModConfig();
            }
        } else {
            config = new ModConfig();
            // Writes the defaults just assigned, so the user gets an editable file.
            saveConfig();
            InvPeekerMod.LOGGER.info("Created default config at: {}", CONFIG_PATH);
        }
    }

    public static void saveConfig() {
        try {
            // Ensure config directory exists
            Path configDir = CONFIG_PATH.getParent();
            if (configDir != null && !configDir.toFile().exists()) {
                configDir.toFile().mkdirs();
            }

            // FileWriter truncates any existing file before writing.
            try (Writer writer = new FileWriter(CONFIG_PATH.toFile())) {
                GSON.toJson(config, writer);
                InvPeekerMod.LOGGER.debug("Config saved to: {}", CONFIG_PATH);
            }
        } catch (IOException e) {
            // Only logged; the in-memory config stays as it was.
            InvPeekerMod.LOGGER.error("Failed to save config", e);
        }
    }
}
