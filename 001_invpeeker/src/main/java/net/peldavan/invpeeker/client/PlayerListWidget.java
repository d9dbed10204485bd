/*
 * Scrollable list with one row per PlayerEntry: the name colored by pin state, a status line
 * showing latency or OFFLINE, and Peek and Pin buttons. setPlayers clears and rebuilds every row
 * from the given list. Each row stores its button positions while drawing, and the click handler
 * tests the mouse against those stored positions, so buttons can only be hit after the row has
 * been drawn once. Peek closes the current screen and sends an OpenPeekScreenPayload. Pin toggles
 * PinnedPlayersManager and then runs the screen's callback, which rebuilds this widget's rows.
 */
package net.peldavan.invpeeker.client;

import java.util.List;

import net.peldavan.invpeeker.config.PinnedPlayersManager;
import net.peldavan.invpeeker.network.OpenPeekScreenPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_6382;

import org.jetbrains.annotations.Nullable;

public class PlayerListWidget extends class_350<PlayerListWidget.PlayerEntryWidget> {
    private List<PlayerListScreen.PlayerEntry> players;
    private class_327 textRenderer;
    
    /**
     * Row height is passed to the superclass and also sizes the hover highlight, so changing it
     * affects both.
     */
    private static final int ENTRY_HEIGHT = 35;
    private Runnable onUpdateCallback;
    
    public PlayerListWidget(int x, int y, int width, int height, class_327 textRenderer, List<PlayerListScreen.PlayerEntry> players, Runnable onUpdateCallback) {
        // The superclass constructor takes y but not x, so x is applied separately on the next
        // line.
        super(class_310.method_1551(), width, height, y, ENTRY_HEIGHT);
        this.method_46421(x);
        this.textRenderer = textRenderer;
        this.players = players;
        this.onUpdateCallback = onUpdateCallback;
        // If players is null, refreshEntries leaves the list empty.
        this.refreshEntries();
    }
    
    public void setPlayers(List<PlayerListScreen.PlayerEntry> players) {
        this.players = players;
        refreshEntries();
    }
    
    private void refreshEntries() {
        // Clears the old rows first so repeated setPlayers calls don't stack duplicate rows.
        this.method_25339();
        if (this.players == null) return;
        
        for (PlayerListScreen.PlayerEntry player : this.players) {
            this.method_25321(new PlayerEntryWidget(player));
        }
    }
    
    @Override
    public int method_25322() {
        // Rows span the full widget width, so the buttons sit 90 pixels in from the widget's right
        // edge.
        return this.field_22758;
    }
    
    @Override
    protected void method_47399(class_6382 builder) {
        // No selection narration needed
    }
    
    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }
    
    class PlayerEntryWidget extends class_350.class_351<PlayerEntryWidget> {
        final PlayerListScreen.PlayerEntry player;
        /**
         * Left edges of the two 40-pixel buttons. They are written in method_25343, read in
         * method_25402, and stay 0 until the row is drawn.
         */
        private int buttonX = 0;
        private int pinButtonX = 0;
        private boolean isPinned;
        
        PlayerEntryWidget(PlayerListScreen.PlayerEntry player) {
            this.player = player;
            this.isPinned = PinnedPlayersManager.isPinned(player.uuid());
        }
        
        @Override
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // Check if pinned (update in real-time)
            this.isPinned = PinnedPlayersManager.isPinned(player.uuid());
            
            // Get player color
            int nameColor;
            if (isPinned) {
                // Use PinnedInventoryOverlay's color logic if available
                if (net.peldavan.invpeeker.client.PinnedInventoryOverlay.getInstance() != null) {
                    // A pinned player's name takes the overlay's color when the overlay exists, so
                    // the list and the overlay show the same color.
                    nameColor = net.peldavan.invpeeker.client.PinnedInventoryOverlay.getInstance().getPlayerColor(player.uuid());
                } else {
                    nameColor = 0xFFFFFF00; // Default yellow if overlay not initialized
                }
            } else {
                // Default color for non-pinned players
                nameColor = 0xFFFFFFFF; // White
            }
            
            // Draw player name
            String name = player.name();
            context.method_51433(
                PlayerListWidget.this.textRenderer,
                name,
                x + 4,
                y + 10,
                nameColor,
                false
            );
            
            // Draw online/offline status and ping
            if (!player.online()) {
                String offlineText = "OFFLINE";
                context.method_51439(PlayerListWidget.this.textRenderer, 
                    class_2561.method_43470(offlineText).method_27692(class_124.field_1061), 
                    x + 4, 
                    y + 22, 
                    0xFFFF5555, 
                    false
                );
            } else {
                // entry() is non-null here because only online entries carry it. Latency falls
                // into three buckets: 150 takes the middle branch, and 250 takes the last, which
                // shares field_1061 with the OFFLINE label.
                int latency = player.entry().method_2959();
                String latencyText = latency + "ms";
                class_124 pingColor = latency < 100 ? class_124.field_1060 : 
                    latency < 200 ? class_124.field_1054 : class_124.field_1061;
                context.method_51439(PlayerListWidget.this.textRenderer, 
                    class_2561.method_43470(latencyText).method_27692(pingColor), 
                    x + 4, 
                    y + 22, 
                    0xFFFFFFFF, 
                    false
                );
            }
            
            // Draw peek button (only enabled for online players)
            this.buttonX = x + entryWidth - 90;
            this.pinButtonX = buttonX + 45;
            int buttonY = y + 8;
            boolean isOnline = player.online();
            
            if (isOnline) {
                // Both edges are inclusive, so the hover area is 41 pixels wide, matching the
                // click test in method_25402.
                boolean hoverPeek = mouseX >= buttonX && mouseX <= buttonX + 40 && 
                                    mouseY >= buttonY && mouseY <= buttonY + 20;
                int peekColor = hoverPeek ? 0xFF55AA55 : 0xFF338833;
                context.method_25294(buttonX, buttonY, buttonX + 40, buttonY + 20, peekColor);
                context.method_49601(buttonX, buttonY, 40, 20, 0xCC000000);
                context.method_25300(
                    PlayerListWidget.this.textRenderer,
                    "Peek",
                    buttonX + 20,
                    buttonY + 6,
                    0xFFFFFFFF
                );
            } else {
                // Draw disabled peek button
                context.method_25294(buttonX, buttonY, buttonX + 40, buttonY + 20, 0xFF333333);
                context.method_49601(buttonX, buttonY, 40, 20, 0xCC222222);
                context.method_25300(
                    PlayerListWidget.this.textRenderer,
                    "Peek",
                    buttonX + 20,
                    buttonY + 6,
                    0xFF666666
                );
            }
            
            // Draw pin button (always enabled)
            String pinText = isPinned ? "Unpin" : "Pin";
            boolean hoverPin = mouseX >= pinButtonX && mouseX <= pinButtonX + 40 && 
                                mouseY >= buttonY && mouseY <= buttonY + 20;
            
            int pinColor;
            // Pinned rows show a red-toned Unpin button; unpinned rows use the same green pair as
            // the Peek button.
            if (isPinned) {
                pinColor = hoverPin ? 0xFFAA5555 : 0xFF883333;
            } else {
                pinColor = hoverPin ? 0xFF55AA55 : 0xFF338833;
            }
            
            context.method_25294(pinButtonX, buttonY, pinButtonX + 40, buttonY + 20, pinColor);
            context.method_49601(pinButtonX, buttonY, 40, 20, 0xCC000000);
            context.method_25300(
                PlayerListWidget.this.textRenderer,
                pinText,
                pinButtonX + 20,
                buttonY + 6,
                0xFFFFFFFF
            );
            
            // Draw hover highlight
            if (hovered) {
                // Drawn last, as a translucent layer over everything already in the row.
                context.method_25294(x, y, x + entryWidth, y + ENTRY_HEIGHT, 0x22FFFFFF);
            }
        }
        
        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Check if peek button was clicked (only for online players)
            if (player.online() && mouseX >= buttonX && mouseX <= buttonX + 40 && 
                mouseY >= this.getY() + 8 && mouseY <= this.getY() + 28) {
                // The open screen is closed before the request goes out. The server opens the peek
                // screen only if it finds the target and the viewer isn't peeking at themselves.
                class_310.method_1551().method_1507(null);
                ClientPlayNetworking.send(new OpenPeekScreenPayload(player.uuid()));
                return true;
            }
            
            // Check if pin button was clicked
            if (mouseX >= pinButtonX && mouseX <= pinButtonX + 40 && 
                mouseY >= this.getY() + 8 && mouseY <= this.getY() + 28) {
                // The returned value is the pin state after the toggle.
                boolean newPinnedState = PinnedPlayersManager.togglePin(player.uuid(), player.name());
                
                // Only a player who was just pinned while offline triggers refreshColorForPlayer.
                if (newPinnedState && !player.online()) {
                    // Player was just pinned and is offline - set default color
                    if (net.peldavan.invpeeker.client.PinnedInventoryOverlay.getInstance() != null) {
                        net.peldavan.invpeeker.client.PinnedInventoryOverlay.refreshColorForPlayer(player.uuid());
                    }
                }
                
                // Update parent screen to resort
                if (onUpdateCallback != null) {
                    // The callback rebuilds the screen's list and calls setPlayers, which replaces
                    // every row, including this one; only the return follows.
                    onUpdateCallback.run();
                }
                return true;
            }
            
            // A click outside both buttons is left unhandled.
            return false;
        }
        
        private int getY() {
            // Finds this row by identity in the list's children and asks the list for that index's
            // top. It scans every row on each click and falls back to 0 if the row is no longer
            // present.
            for (int i = 0; i < PlayerListWidget.this.method_25396().size(); i++) {
                if (PlayerListWidget.this.method_25396().get(i) == this) {
                    return PlayerListWidget.this.method_25337(i);
                }
            }
            return 0;
        }
    }
}
