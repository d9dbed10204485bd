/*
 * Builds a centered panel listing players, with a search box above a PlayerListWidget.
 * updatePlayerList merges the entries reported by the client's network handler with pinned players
 * from PinnedPlayersManager, filters them by the search text, sorts them, and hands the result to
 * the widget. The widget receives updatePlayerList as its callback, so toggling a pin inside a row
 * rebuilds and re-sorts this same list. The panel geometry is computed the same way in
 * method_25426 and method_25394, so the two must change together.
 */
package net.peldavan.invpeeker.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.peldavan.invpeeker.config.PinnedPlayersManager;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_640;

public class PlayerListScreen extends class_437 {
    private class_342 searchBox;
    private PlayerListWidget playerListWidget;
    /**
     * Filtered, sorted snapshot that updatePlayerList replaces with a new list each time, so the
     * widget only sees a change when setPlayers is called.
     */
    private List<PlayerEntry> players;
    
    public PlayerListScreen() {
        super(class_2561.method_43471("text.invpeeker.player_list"));
    }
    
    @Override
    protected void method_25426() {
        // The panel is at most 400 by 500 and keeps a 20-pixel margin on each side in smaller
        // windows; for example, a 300-wide window gives width 260 and x 20.
        int width = Math.min(400, this.field_22789 - 40);
        int height = Math.min(500, this.field_22790 - 40);
        int x = (this.field_22789 - width) / 2;
        int y = (this.field_22790 - height) / 2;
        
        this.searchBox = new class_342(
            this.field_22793,
            x + 10,
            y + 20,
            width - 20,
            18,
            class_2561.method_43470("Search")
        );
        this.searchBox.method_47404(class_2561.method_43470("Search player..."));
        // Through method_1863, each edit of the search box goes to updateSearch, which ignores its
        // argument and rereads the box, so the filter has a single source.
        this.searchBox.method_1863(this::updateSearch);
        this.method_25429(this.searchBox);
        
        // 60 pixels are left for the title and the search box, since the list starts 45 below the
        // panel top; a 500-high panel gives a 440-high list.
        int listHeight = height - 60;
        
        // Must run after searchBox exists, because updatePlayerList reads its text.
        // playerListWidget is still null here, so the result is only stored in players and passed
        // to the constructor below.
        updatePlayerList();
        
        this.playerListWidget = new PlayerListWidget(
            x + 10, 
            y + 45, 
            width - 20, 
            listHeight,
            this.field_22793,
            this.players,
            this::updatePlayerList
        );
        this.method_25429(this.playerListWidget);
    }
    
    private void updatePlayerList() {
        // An empty search box matches every name, because contains("") is always true.
        String filter = this.searchBox.method_1882().toLowerCase();
        List<PlayerEntry> allPlayers = new ArrayList<>();
        
        // Only add online players
        if (class_310.method_1551().method_1562() != null) {
            // Every entry the network handler reports becomes an online PlayerEntry that keeps the
            // entry itself, which the widget later reads for latency.
            allPlayers.addAll(class_310.method_1551().method_1562().method_2880().stream()
                .map(entry -> new PlayerEntry(
                    entry.method_2966().getName(),
                    entry.method_2966().getId(),
                    entry,
                    true
                ))
                .collect(Collectors.toList()));
        }
        
        // Add pinned offline players (only if they're not already in the online list)
        for (PinnedPlayersManager.PinnedPlayer pinned : PinnedPlayersManager.getPinnedPlayers()) {
            // Matching is by UUID, so a pinned player who is online appears once, as the online
            // entry.
            boolean alreadyExists = allPlayers.stream()
                .anyMatch(p -> p.uuid().equals(pinned.getUuid()));
            if (!alreadyExists) {
                allPlayers.add(new PlayerEntry(
                    pinned.getName(),
                    pinned.getUuid(),
                    null,
                    false
                ));
            }
        }
        
        // Filter by search
        this.players = allPlayers.stream()
            .filter(p -> p.name().toLowerCase().contains(filter))
            .sorted(Comparator
                .comparing((PlayerEntry p) -> !p.online())
                .thenComparing(p -> !PinnedPlayersManager.isPinned(p.uuid()))
                .thenComparing(PlayerEntry::name))
            .collect(Collectors.toList());
        
        // Null during the first call from method_25426, which creates the widget after this
        // returns.
        if (this.playerListWidget != null) {
            this.playerListWidget.setPlayers(this.players);
        }
    }
    
    private void updateSearch(String text) {
        updatePlayerList();
    }
    
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int width = Math.min(400, this.field_22789 - 40);
        int height = Math.min(500, this.field_22790 - 40);
        int x = (this.field_22789 - width) / 2;
        int y = (this.field_22790 - height) / 2;
        
        // Dims the whole window, then draws the panel border and a fill inset by 1 pixel on top of
        // it.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
        
        context.method_25294(x, y, x + width, y + height, 0xDD000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xDD222222);
        
        context.method_27534(
            this.field_22793,
            this.field_22785,
            this.field_22789 / 2,
            y + 8,
            0xFFFFFFFF
        );
        
        // Drawn after the panel so both widgets sit on top of it.
        this.searchBox.method_25394(context, mouseX, mouseY, delta);
        this.playerListWidget.method_25394(context, mouseX, mouseY, delta);
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Always allow typing in search box
        if (this.searchBox.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        
        // Let Escape close the screen
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    @Override
    public boolean method_25421() {
        // Don't pause the game when this menu is open
        return false;
    }
    
    @Override
    public void method_25419() {
        super.method_25419();
    }
    
    /**
     * entry is null exactly when online is false, as built in updatePlayerList; the widget relies
     * on this when it reads latency.
     */
    record PlayerEntry(String name, UUID uuid, class_640 entry, boolean online) {}
}
