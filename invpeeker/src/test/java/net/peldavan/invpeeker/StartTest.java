/*
 * Checks what the one shared boot left. The config path resolves under target, and the config text
 * read just after boot holds the default values. The peek menu is registered as
 * invpeeker:peek_inventory. After booting from a pins file that is not JSON, there are no pins and
 * a new pin is accepted.
 */
package net.peldavan.invpeeker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.peldavan.invpeeker.config.PinnedPlayersManager;
import net.peldavan.invpeeker.screen.ModScreenHandlers;

class StartTest extends GameTest {
    @Test
    void bootWritesDefaultConfigUnderTargetAndRegistersTheMenu() {
        assertTrue(Path.of("config", "invpeeker.json").toAbsolutePath().toString().contains("target"));
        // configAtBoot holds the file as read right after boot, before any test saved over it.
        JsonObject config = JsonParser.parseString(configAtBoot).getAsJsonObject();
        assertEquals("HORIZONTAL", config.get("layout").getAsString());
        assertTrue(config.get("showInventoryTitles").getAsBoolean());
        assertEquals(0.7f, config.get("pinnedScale").getAsFloat());
        assertEquals("TOP_LEFT", config.get("pinnedPosition").getAsString());
        assertEquals("invpeeker:peek_inventory", BuiltInRegistries.MENU.getKey(ModScreenHandlers.PEEK_SCREEN_HANDLER).toString());
    }

    @Test
    void aBrokenPinsFileAtBootLeavesNoPinsAndPinningWorks() {
        assertTrue(PinnedPlayersManager.getAllPinnedPlayers().isEmpty());
        assertTrue(PinnedPlayersManager.togglePin(UUID.randomUUID(), "Pin"));
    }
}
