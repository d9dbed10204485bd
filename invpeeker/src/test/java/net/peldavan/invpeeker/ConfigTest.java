/*
 * Drives the config screen by clicks, Backspace and typing at the positions in the class comment,
 * then checks the saved JSON file, the config in memory and the next peek's layout. It also checks
 * that an out-of-range scale keeps Save from closing the screen. It checks too that a file that is
 * not JSON, or that holds lowercase enum names, loads as defaults, and that the broken file stays
 * on disk unchanged.
 */
package net.peldavan.invpeeker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.peldavan.invpeeker.config.ConfigManager;
import net.peldavan.invpeeker.config.ModConfig;

/** The config screen that Mod Menu opens. Rows: layout y 42, titles 64, scale 102; Save at 370 340. */
class ConfigTest extends GameTest {
    static final Path FILE = Path.of("config", "invpeeker.json");
    /**
     * Clicks the scale value box: y 107 lies in the row from 102 to 120, so typed text and
     * Backspace go to that field.
     */
    static final String EDIT_SCALE = "click 350 107";

    @Test
    void savedLayoutIsWrittenAndTheNextPeekFollowsIt() throws IOException {
        run("config");
        assertEquals("Inventory Peeker Settings", screen().getTitle().getString());
        // A left click on a selector steps it one value on, here layout to VERTICAL and titles to
        // false.
        run("click 350 47", "click 350 69", "click 370 340");
        assertNull(screen());
        String file = Files.readString(FILE);
        assertTrue(file.contains("\"layout\": \"VERTICAL\"") && file.contains("\"showInventoryTitles\": false"), file);
        run("join Steve 3 0", "give Steve diamond_helmet 1 39", "use Steve shift");
        assertEquals(240, drawnOnce("item", "minecraft:diamond_helmet").x());
    }

    @Test
    void pinnedScaleOutsideHalfToOneIsRefused() throws IOException {
        // Three Backspaces (key 259) clear the three characters of "0.7" before "1.5" is typed.
        run("config", EDIT_SCALE, "key 259", "key 259", "key 259", "type 1.5");
        assertEquals(1, drawn("text", "Must be from 0.5 to 1.0").size());
        run("click 370 340");
        assertEquals("Inventory Peeker Settings", screen().getTitle().getString(), "Save is refused");
        assertEquals(0.7f, ConfigManager.getConfig().pinnedScale);
        run(EDIT_SCALE, "key 259", "key 259", "key 259", "type 0.5", "click 370 340");
        assertNull(screen());
        assertEquals(0.5f, ConfigManager.getConfig().pinnedScale);
        assertTrue(Files.readString(FILE).contains("\"pinnedScale\": 0.5"));
    }

    @Test
    void brokenConfigFileFallsBackToDefaultsAndStaysOnDisk() throws IOException {
        Files.writeString(FILE, "{ not json");
        ConfigManager.loadConfig();
        ModConfig config = ConfigManager.getConfig();
        assertEquals(ModConfig.LayoutPreset.HORIZONTAL, config.layout);
        assertEquals(0.7f, config.pinnedScale);
        assertEquals("{ not json", Files.readString(FILE));
        // Lowercase enum names are not taken as their constants: both fields come back as the
        // defaults.
        Files.writeString(FILE, "{ \"layout\": \"vertical\", \"pinnedPosition\": \"top_right\" }");
        ConfigManager.loadConfig();
        assertEquals(ModConfig.LayoutPreset.HORIZONTAL, ConfigManager.getConfig().layout);
        assertEquals(ModConfig.PinnedPosition.TOP_LEFT, ConfigManager.getConfig().pinnedPosition);
    }
}
