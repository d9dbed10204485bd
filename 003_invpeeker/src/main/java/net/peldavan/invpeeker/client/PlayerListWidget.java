/*
 * Shows a scrollable list of player rows, one per PlayerListScreen.PlayerEntry, each with a
 * hand-drawn Peek button and Pin button. Rendering and click handling both derive the button
 * rectangles from the row's position and width, so the drawn buttons and the hit zones stay
 * aligned. Pin state lives in PinnedPlayersManager and is re-read on every frame, and name colors
 * come from the PinnedInventoryOverlay singleton. A Peek click clears the current screen and sends
 * an OpenPeekScreenPayload. A Pin click toggles the pin and then runs the owner's update callback.
 */
package net.peldavan.invpeeker.client;

import java.util.List;

import net.peldavan.invpeeker.config.PinnedPlayersManager;
import net.peldavan.invpeeker.network.OpenPeekScreenPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_11909;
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

    /**
     * Source of the rows; may be null, in which case the list stays empty.
     */
    private List<PlayerListScreen.PlayerEntry> players;
    private class_327 textRenderer;
    /**
     * Each row's content spans offsets +8 to +28 (buttons) and +10 to +22 (text), so it fits
     * inside this row height.
     */
    private static final int ENTRY_HEIGHT = 35;
    /**
     * May be null; it is run after each Pin click so the owning screen can react to the changed
     * pin set.
     */
    private Runnable onUpdateCallback;

    public PlayerListWidget(int x, int y, int width, int height, class_327 textRenderer,
                            List<PlayerListScreen.PlayerEntry> players, Runnable onUpdateCallback) {
        // The superclass takes width, height, y and item height but no x, so x is applied
        // separately on the next line.
        super(class_310.method_1551(), width, height, y, ENTRY_HEIGHT);
        this.method_46421(x);
        this.textRenderer = textRenderer;
        this.players = players;
        this.onUpdateCallback = onUpdateCallback;

        refreshEntries();
    }

    /**
     * Replaces the whole list and rebuilds every row, which also re-reads each player's pin state.
     */
    public void setPlayers(List<PlayerListScreen.PlayerEntry> players) {
        this.players = players;
        refreshEntries();
    }

    private void refreshEntries() {
        // Clears the existing rows first so that repeated calls do not duplicate entries.
        this.method_25339();

        if (players == null) {
            return;
        }

        // Add all player entries
        for (PlayerListScreen.PlayerEntry player : this.players) {
            this.method_25321(new PlayerEntryWidget(player));
        }
    }


    /**
     * Rows take the widget's full width, and the buttons are anchored to the row's right edge, so
     * changing this moves both buttons.
     */
    @Override
    public int method_25322() {
        return this.field_22758;
    }

    @Override
    protected void method_47399(class_6382 builder) {

    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * An inner, non-static class, so each row can reach the outer widget's text renderer and
     * update callback.
     */
    class PlayerEntryWidget extends class_350.class_351<PlayerEntryWidget> {
        final PlayerListScreen.PlayerEntry player;
        private int buttonX = 0;
        private int pinButtonX = 0;
        /**
         * Cached from PinnedPlayersManager and refreshed on every render, so pins changed
         * elsewhere show up on the next frame.
         */
        private boolean isPinned;

        PlayerEntryWidget(PlayerListScreen.PlayerEntry player) {
            this.player = player;
            this.isPinned = PinnedPlayersManager.isPinned(player.uuid());
        }

        @Override
        public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float deltaTicks) {
            // Update pinned status
            isPinned = PinnedPlayersManager.isPinned(player.uuid());

            // Determine name color based on pin status and color
            int nameColor;
            // Pinned names use the overlay's per-player color, and unpinned names are white.
            if (isPinned) {
                // Use the pinned player's assigned color
                if (PinnedInventoryOverlay.getInstance() != null) {
                    nameColor = PinnedInventoryOverlay.getInstance().getPlayerColor(player.uuid());
                } else {
                    // Used when no overlay instance exists yet.
                    nameColor = 0xFFFFFF00; // Fallback to yellow
                }
            } else {
                nameColor = 0xFFFFFFFF; // Default white
            }

            String name = player.name();
            context.method_51433(PlayerListWidget.this.textRenderer, name, this.method_46426() + 4, this.method_46427() + 10, nameColor, false);

            // Draw status
            if (!player.online()) {
                String offlineText = "OFFLINE";
                context.method_51439(PlayerListWidget.this.textRenderer,
                        class_2561.method_43470(offlineText).method_27692(class_124.field_1061),
                        this.method_46426() + 4, this.method_46427() + 22, 0xFFFF5555, false);
            } else {
                // Show ping for online players
                int latency = player.entry().method_2959();
                String latencyText = latency + "ms";
                // Three bands: for example, 85 ms falls in the first band, 150 ms in the second,
                // and 250 ms in the third.
                class_124 latencyColor = latency < 100 ? class_124.field_1060 :
                        latency < 200 ? class_124.field_1054 :
                                class_124.field_1061;

                context.method_51439(PlayerListWidget.this.textRenderer,
                        class_2561.method_43470(latencyText).method_27692(latencyColor),
                        this.method_46426() + 4, this.method_46427() + 22, 0xFFFFFFFF, false);
            }

            // Button positions
            this.buttonX = this.method_46426() + this.method_25368() - 90;
            // Peek is 40 px wide, starting 90 px from the right edge, and Pin starts 45 px after
            // it. For a row at x=10 with width 300, Peek spans 220–260 and Pin spans 265–305.
            this.pinButtonX = this.buttonX + 45;
            int buttonY = this.method_46427() + 8;

            // Peek button - greyed out for offline players
            boolean isOnline = player.online();
            if (isOnline) {
                // Bounds are inclusive on every side, matching the test in the click handler.
                boolean hoverPeek = mouseX >= buttonX && mouseX <= buttonX + 40 && mouseY >= buttonY && mouseY <= buttonY + 20;
                int peekBorderColor = hoverPeek ? 0xFF55AA55 : 0xFF338833;

                // The border rectangle is drawn first, then a fill inset by 1 px, which leaves a 1
                // px outline.
                context.method_25294(buttonX, buttonY, buttonX + 40, buttonY + 20, peekBorderColor);
                context.method_25294(buttonX + 1, buttonY + 1, buttonX + 39, buttonY + 19, 0xCC000000);
                // The text is centered at the button's horizontal middle (+20 of its 40 px width).
                context.method_25300(PlayerListWidget.this.textRenderer, "Peek", buttonX + 20, buttonY + 6, 0xFFFFFFFF);
            } else {
                // Greyed out for offline
                context.method_25294(buttonX, buttonY, buttonX + 40, buttonY + 20, 0xFF333333);
                // Offline players get the same shape in grey; clicks on it are ignored below.
                context.method_25294(buttonX + 1, buttonY + 1, buttonX + 39, buttonY + 19, 0xCC222222);

                context.method_25300(PlayerListWidget.this.textRenderer, "Peek", buttonX + 20, buttonY + 6, 0xFF666666);
            }

            // Pin button
            String pinText = isPinned ? "Unpin" : "Pin";
            boolean hoverPin = mouseX >= pinButtonX && mouseX <= pinButtonX + 40 && mouseY >= buttonY && mouseY <= buttonY + 20;

            int pinBorderColor;
            // Unpin gets a reddish border and Pin a greenish one; each brightens on hover.
            if (isPinned) {
                pinBorderColor = hoverPin ? 0xFFAA5555 : 0xFF883333;
            } else {
                pinBorderColor = hoverPin ? 0xFF55AA55 : 0xFF338833;
            }

            context.method_25294(pinButtonX, buttonY, pinButtonX + 40, buttonY + 20, pinBorderColor);
            context.method_25294(pinButtonX + 1, buttonY + 1, pinButtonX + 39, buttonY + 19, 0xCC000000);
            context.method_25300(PlayerListWidget.this.textRenderer, pinText, pinButtonX + 20, buttonY + 6, 0xFFFFFFFF);

            // Hover highlight
            if (hovered) {
                // Drawn last, so the translucent wash covers the whole row, including the buttons.
                context.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(),
                        this.method_46427() + this.method_25364(), 0x22FFFFFF);
            }
        }

        /**
         * Recomputes the same geometry as render, so hit zones match the drawn buttons even if the
         * row has moved since the last frame.
         */
        @Override
        public boolean method_25402(class_11909 click, boolean doubled) {
            double mouseX = click.comp_4798();
            double mouseY = click.comp_4799();
            int button = click.comp_4800().comp_4801();

            this.buttonX = this.method_46426() + this.method_25368() - 90;
            this.pinButtonX = this.buttonX + 45;
            int buttonY = this.method_46427() + 8;

            // Peek button - only works for online players
            if (player.online()) {
                // For offline players this test is skipped, and the click falls through to the Pin
                // test, whose area does not overlap Peek's.
                if (mouseX >= buttonX && mouseX <= buttonX + 40 && mouseY >= buttonY && mouseY <= buttonY + 20) {
                    // Clears the current screen, then sends the peek request with the player's
                    // UUID, and returns true to consume the click.
                    class_310.method_1551().method_1507(null);
                    ClientPlayNetworking.send(new OpenPeekScreenPayload(player.uuid()));
                    return true;
                }
            }

            // Pin button - works for online and offline
            if (mouseX >= pinButtonX && mouseX <= pinButtonX + 40 && mouseY >= buttonY && mouseY <= buttonY + 20) {
                // Returns the new pinned state. It is also false when the limit is reached and
                // nothing changed.
                boolean newPinnedState = PinnedPlayersManager.togglePin(player.uuid(), player.name());

                // If pinning an offline player, refresh their color and rendering
                if (newPinnedState && !player.online()) {
                    // An extra static color refresh, done only when an offline player was just
                    // pinned.
                    PinnedInventoryOverlay.refreshColorForPlayer(player.uuid());
                }

                if (onUpdateCallback != null) {
                    onUpdateCallback.run();
                }
                return true;
            }

            // False for clicks outside both buttons, which leaves them to the list.
            return false;
        }

        /**
         * The row counts as hovered anywhere within its own rectangle, edges included.
         */
        @Override
        public boolean method_25405(double mouseX, double mouseY) {
            return mouseX >= this.method_46426() && mouseX <= this.method_46426() + this.method_25368() &&
                    mouseY >= this.method_46427() && mouseY <= this.method_46427() + this.method_25364();
        }
    }
}
