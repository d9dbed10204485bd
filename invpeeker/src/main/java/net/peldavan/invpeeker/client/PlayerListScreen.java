/*
 * Shows online players from the connection's player list together with pinned players who are
 * offline. The list is filtered by a case-insensitive search and sorted online first, then pinned,
 * then by name. init builds a search box and a list widget inside a centred panel. Both the search
 * responder and the refresh callback passed to the widget rebuild the list through
 * updatePlayerList, which hands the new list to the widget once the widget exists. The screen does
 * not pause the game.
 */
package net.peldavan.invpeeker.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.peldavan.invpeeker.config.PinnedPlayersManager;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

public class PlayerListScreen extends Screen {
    private EditBox searchBox;
    private PlayerListWidget playerListWidget;
    private List<PlayerEntry> players;
    private Font font;

    /**
     * For offline pinned players, entry is null and online is false.
     */
    public record PlayerEntry(String name, UUID uuid, PlayerInfo entry, boolean online) {
    }

    public PlayerListScreen() {
        super(Component.translatable("text.invpeeker.player_list"));
    }

    @Override
    protected void init() {
        this.font = this.minecraft.font;

        // The panel is at most 400 by 500 and leaves at least 20 on each side; e.g. a GUI 320 wide
        // gives width 280 and x = 20.
        int width = Math.min(400, this.width - 40);
        int height = Math.min(500, this.height - 40);
        int x = (this.width - width) / 2;
        int y = (this.height - height) / 2;

        // updatePlayerList reads this box, so the box must be created before the first call below.
        this.searchBox = new EditBox(this.font, x + 10, y + 20, width - 20, 18, Component.literal("Search..."));
        this.searchBox.setResponder(this::updateSearch);
        this.addWidget(this.searchBox);
        this.setInitialFocus(this.searchBox);

        // Leaves 45 above the list for the title and search box and 15 below it.
        int listHeight = height - 60;
        // Runs before the widget is built so that players is ready for its constructor;
        // playerListWidget is still null on this first call, so setPlayers is skipped.
        updatePlayerList();
        this.playerListWidget = new PlayerListWidget(
                x + 10, y + 45,
                width - 20, listHeight,
                this.font, players, this::updatePlayerList
        );
        this.addWidget(this.playerListWidget);
    }

    private void updatePlayerList() {
        // Both sides of the match are lowercased; an empty filter matches every name.
        String filter = searchBox.getValue().toLowerCase();
        List<PlayerEntry> allPlayers = new ArrayList<>();

        if (minecraft.getConnection() != null) {
            allPlayers.addAll(minecraft.getConnection().getOnlinePlayers().stream()
                    .map(entry -> new PlayerEntry(
                            entry.getProfile().name(),
                            entry.getProfile().id(),
                            entry,
                            true
                    ))
                    .collect(Collectors.toList()));
        }

        // Pinned players that are not online are still listed, marked offline
        for (PinnedPlayersManager.PinnedPlayer pinned : PinnedPlayersManager.getAllPinnedPlayers()) {
            // Deduplicates by UUID, so an online pinned player appears once, with its live entry.
            boolean alreadyExists = allPlayers.stream()
                    .anyMatch(p -> p.uuid.equals(pinned.getUuid()));
            if (!alreadyExists) {
                allPlayers.add(new PlayerEntry(
                        pinned.getName(),
                        pinned.getUuid(),
                        null,
                        false
                ));
            }
        }

        players = allPlayers.stream()
                .filter(p -> p.name.toLowerCase().contains(filter))
                .sorted(Comparator
                        .comparing((PlayerEntry p) -> !p.online)
                        .thenComparing(p -> !PinnedPlayersManager.isPinned(p.uuid))
                        .thenComparing(p -> p.name))
                .collect(Collectors.toList());

        if (playerListWidget != null) {
            playerListWidget.setPlayers(players);
        }
    }

    private void updateSearch(String text) {
        updatePlayerList();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        // Repeats the panel geometry from init so the drawn frame lines up with the widgets; the
        // two calculations must change together.
        int width = Math.min(400, this.width - 40);
        int height = Math.min(500, this.height - 40);
        int x = (this.width - width) / 2;
        int y = (this.height - height) / 2;

        gui.fill(x + 2, y + 2, x + width - 2, y + height - 2, 0xAA222222);
        gui.fill(x, y, x + width, y + height, 0xAA000000);

        int titleWidth = this.font.width(this.title);
        gui.text(this.font, this.title, (this.width - titleWidth) / 2, y + 8, 0xFFFFFFFF, true);

        // Both widgets were added with addWidget, which registers them for input only, so they
        // have to be drawn explicitly here.
        this.searchBox.extractWidgetRenderState(gui, mouseX, mouseY, delta);
        this.playerListWidget.extractWidgetRenderState(gui, mouseX, mouseY, delta);
    }

    /**
     * The empty override draws no background behind the panel.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The search box gets each key first, so typing is not taken by other key handling; keys
        // it does not consume fall through to the default Screen handling.
        if (this.searchBox.keyPressed(event)) {
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        super.onClose();
    }
}
