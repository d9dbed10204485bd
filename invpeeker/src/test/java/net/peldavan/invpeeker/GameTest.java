package net.peldavan.invpeeker;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.peldavan.invpeeker.config.ConfigManager;
import net.peldavan.invpeeker.config.ModConfig;
import net.peldavan.invpeeker.config.PinnedPlayersManager;

/**
 * Boots the mod once per JVM the way the launcher does, in target/test-run, from a broken pins
 * file, and puts the game back to the local player alone, with an empty inventory, no pins and the
 * default config before each test.
 */
abstract class GameTest {
    static final Minecraft GAME = Minecraft.getInstance();
    static String configAtBoot;

    @BeforeAll
    static void boot() throws IOException {
        if (configAtBoot != null) return;
        if (Files.exists(Path.of("config"))) {
            try (Stream<Path> files = Files.walk(Path.of("config"))) {
                // Reverse order deletes children before their directories, because Files.delete
                // fails on a non-empty directory.
                for (Path p : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }
        // A pins file that is not JSON: the mod must start past it.
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config", "invpeeker_pinned.json"), "{ not json");
        Main.boot("Player");
        // Boot must have written the main config file; readString throws if it is absent.
        configAtBoot = Files.readString(Path.of("config", "invpeeker.json"));
    }

    @BeforeEach
    void reset() {
        // Up to three escapes close nested screens, stopping as soon as none is open.
        for (int i = 0; i < 3 && GAME.gui.screen != null; i++) run("esc");
        // The list is copied because leaving removes players from it. Only players with no client
        // are removed, so the local player stays.
        for (ServerPlayer p : List.copyOf(GAME.getSingleplayerServer().getPlayerList().getPlayers())) {
            if (p.client == null) run("leave " + p.getName().getString());
        }
        // Slots 0 to 40 are every slot the tests fill: 39 holds the helmet, and updates are 41
        // long.
        for (int i = 0; i < 41; i++) me().getInventory().setItem(i, ItemStack.EMPTY);
        me().received.clear();
        for (PinnedPlayersManager.PinnedPlayer p : PinnedPlayersManager.getAllPinnedPlayers()) {
            // Toggling a pinned player unpins it.
            PinnedPlayersManager.togglePin(p.getUuid(), p.getName());
        }
        // Resets the config in memory only; the file on disk keeps whatever the last test saved.
        ModConfig config = ConfigManager.getConfig();
        config.layout = ModConfig.LayoutPreset.HORIZONTAL;
        config.showInventoryTitles = true;
        config.pinnedScale = 0.7f;
        config.pinnedPosition = ModConfig.PinnedPosition.TOP_LEFT;
        // Draws one frame so the reset state is in place before the test acts.
        run("tick");
    }

    static void run(String... commands) {
        for (String command : commands) Main.run(command);
    }

    static ServerPlayer me() {
        return player("Player");
    }

    static ServerPlayer player(String name) {
        return GAME.getSingleplayerServer().getPlayerList().getPlayerByName(name);
    }

    static Screen screen() {
        return GAME.gui.screen;
    }

    /** What the last frame drew of that kind ("text" or "item") with that text. */
    static List<Drawn> drawn(String kind, String text) {
        // Only the last frame counts, so a check made before any new frame sees stale output.
        return Main.frame.drawn.stream().filter(d -> d.kind().equals(kind) && d.text().equals(text)).toList();
    }

    static Drawn drawnOnce(String kind, String text) {
        List<Drawn> found = drawn(kind, text);
        assertTrue(found.size() == 1, kind + " " + text + " drawn " + found.size() + " times: " + Main.frame.drawn);
        return found.get(0);
    }
}
