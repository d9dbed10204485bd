/*
 * Keeps up to four pinned players in an insertion-ordered map keyed by UUID and mirrors it to a
 * pretty-printed JSON file in the loader's config directory. The map is loaded once, when the
 * class is first used. Each pin or unpin rewrites the whole file and also updates the
 * PinnedInventoryOverlay color assignment when an overlay instance exists. File errors are logged
 * and never thrown, so the in-memory map stays authoritative for the session.
 */
package net.peldavan.invpeeker.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.peldavan.invpeeker.InvPeekerMod;
import net.peldavan.invpeeker.client.PinnedInventoryOverlay;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public class PinnedPlayersManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, when the class is initialized.
     */
    private static final Path PINNED_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("invpeeker_pinned.json");

    /**
     * Insertion order is kept, so getPinnedPlayers returns players in the order they were pinned,
     * and that order survives a save and load.
     */
    private static final Map<UUID, PinnedPlayer> pinnedPlayers = new LinkedHashMap<>();
    private static final int MAX_PINS = 4;

    static {
        // Runs on first use of the class, so the saved pins exist before any isPinned or togglePin
        // call.
        loadPinnedPlayers();
    }

    public static List<PinnedPlayer> getPinnedPlayers() {
        // Returns a copy, so callers cannot change the map directly.
        return new ArrayList<>(pinnedPlayers.values());
    }

    /**
     * A player counts as online if the client's network handler has a list entry for the UUID;
     * with no handler, the result is false.
     */
    public static boolean isPlayerOnline(UUID uuid) {
        class_310 client = class_310.method_1551();
        if (client.method_1562() == null) {
            return false;
        }
        return client.method_1562().method_2871(uuid) != null;
    }

    public static boolean isPinned(UUID uuid) {
        return pinnedPlayers.containsKey(uuid);
    }

    public static boolean canAddMore() {
        return pinnedPlayers.size() < MAX_PINS;
    }

    /**
     * Unpinning always succeeds. Pinning adds only while fewer than MAX_PINS are stored; a fifth
     * pin returns false and leaves the map and file unchanged.
     */
    public static boolean togglePin(UUID uuid, String name) {
        if (pinnedPlayers.containsKey(uuid)) {
            pinnedPlayers.remove(uuid);
            savePinnedPlayers();

            // Remove color assignment
            if (PinnedInventoryOverlay.getInstance() != null) {
                PinnedInventoryOverlay.getInstance().removePlayerColor(uuid);
            }
            return false;
        } else if (pinnedPlayers.size() < MAX_PINS) {
            pinnedPlayers.put(uuid, new PinnedPlayer(uuid, name));
            savePinnedPlayers();

            // Refresh color assignment
            if (PinnedInventoryOverlay.getInstance() != null) {
                PinnedInventoryOverlay.getInstance().refreshPlayerColor(uuid);
            }
            return true;
        }
        return false;
    }

    public static void removePin(UUID uuid) {
        pinnedPlayers.remove(uuid);
        savePinnedPlayers();
    }

    /**
     * A missing file leaves the map empty. An empty file makes Gson return null, which is ignored.
     * Read or parse errors are logged, and the map keeps its prior contents.
     */
    private static void loadPinnedPlayers() {
        if (PINNED_PATH.toFile().exists()) {
            try (Reader reader = new FileReader(PINNED_PATH.toFile())) {
                // A TypeToken is needed so Gson rebuilds UUID keys and PinnedPlayer values rather
                // than generic maps.
                Type type = new TypeToken<LinkedHashMap<UUID, PinnedPlayer>>(){}.getType();
                Map<UUID, PinnedPlayer> loaded = GSON.fromJson(reader, type);
                if (loaded != null) {
                    pinnedPlayers.clear();
                    pinnedPlayers.putAll(loaded);
                }
            } catch (IOException | JsonParseException e) {
                InvPeekerMod.LOGGER.error("Failed to load pinned players", e);
            }
        }
    }

    private static void savePinnedPlayers() {
        // Overwrites the whole file with the current map on every change.
        try (Writer writer = new FileWriter(PINNED_PATH.toFile())) {
            GSON.toJson(pinnedPlayers, writer);
        } catch (IOException e) {
            InvPeekerMod.LOGGER.error("Failed to save pinned players", e);
        }
    }

    /**
     * Serialized by Gson field by field; pinnedAt records when the pin was made, and loading
     * restores the stored value.
     */
    public static class PinnedPlayer {
        private UUID uuid;
        private String name;
        private long pinnedAt;

        public PinnedPlayer(UUID uuid, String name) {
            this.uuid = uuid;
            this.name = name;
            this.pinnedAt = System.currentTimeMillis();
        }

        public UUID getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public long getPinnedAt() {
            return pinnedAt;
        }
    }
}
