/*
 * Draws a HUD overlay with a scaled mini inventory card for each pinned player, stacked in columns
 * and anchored to a configured screen corner. Rendering also drives network polling: about every
 * 100 ms, render calls requestAllInventories, which throttles requests per player and counts
 * requests left unanswered. Server replies reach the static updateInventory, which caches a copy
 * of the stacks and resets that player's failure count. A single instance created by register owns
 * the three per-player maps; updateInventory drops data that arrives before register has run.
 */
package net.peldavan.invpeeker.client;

import java.awt.Color;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.peldavan.invpeeker.config.ConfigManager;
import net.peldavan.invpeeker.config.ModConfig;
import net.peldavan.invpeeker.config.PinnedPlayersManager;
import net.peldavan.invpeeker.network.RequestInventoryPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class PinnedInventoryOverlay {

    /**
     * Nothing in this class removes entries, so a pinned player keeps showing the last snapshot
     * received after it stops updating.
     */
    private final ConcurrentHashMap<UUID, CachedInventory> inventoryCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<UUID, Long> lastRequestTime = new ConcurrentHashMap<>();
    /**
     * Number of requests sent since the last answer; once it reaches 3, requestAllInventories
     * sends no more for that player until updateInventory removes the entry.
     */
    private final ConcurrentHashMap<UUID, Integer> failedAttempts = new ConcurrentHashMap<>();

    private static final int SLOT_SIZE = 18;
    private static final int ARMOR_SLOTS = 4;
    private static final int HOTBAR_SLOTS = 9;
    private static final int INVENTORY_ROWS = 3;
    private static final int INVENTORY_COLS = 9;
    // armor, hotbar and main inventory plus the offhand slot
    private static final int TOTAL_SLOTS = ARMOR_SLOTS + HOTBAR_SLOTS + (INVENTORY_ROWS * INVENTORY_COLS) + 1;

    /**
     * Unscaled card size in the card's own coordinates; layout uses the scaled values from
     * getPinWidth and getPinHeight, e.g. 105 by 45 at scale 0.5.
     */
    private static final int PIN_WIDTH = 210;
    private static final int PIN_HEIGHT = 90;
    private static final int OFFSET = 5;

    private static PinnedInventoryOverlay instance;

    private long lastUpdateTime = 0;
    /**
     * Milliseconds between calls from render to requestAllInventories; the one-second limit per
     * player is applied separately inside that method.
     */
    private static final long UPDATE_INTERVAL = 100;

    public static void register() {
        instance = new PinnedInventoryOverlay();
        HudElementRegistry.attachElementAfter(VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("invpeeker", "pinned_inventories"),
                instance::render);
    }

    public static PinnedInventoryOverlay getInstance() {
        return instance;
    }

    private ModConfig getConfig() {
        return ConfigManager.getConfig();
    }

    /**
     * Clamps the configured scale to 0.5..1.0, so 1.5 becomes 1.0 and 0.2 becomes 0.5.
     */
    private float getScale() {
        float scale = getConfig().pinnedScale;
        return Math.max(0.5f, Math.min(1.0f, scale));
    }

    private int getPinWidth() {
        // The cast truncates: at scale 0.75, 210 × 0.75 = 157.5 gives 157.
        return (int)(PIN_WIDTH * getScale());
    }

    private int getPinHeight() {
        return (int)(PIN_HEIGHT * getScale());
    }

    private int generateColorFromUUID(UUID uuid) {
        // Hue comes only from the UUID, so the same player gets the same name colour on every
        // client and session; for example, a combined value of 725 gives hue 725 % 360 = 5
        // degrees, i.e. 5/360.
        long hash = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
        // Negating Long.MIN_VALUE leaves it negative, but the 0x7FFFFFFFL mask on the next line
        // still yields a non-negative value, so the modulo stays within 0..359.
        hash = hash < 0 ? -hash : hash;
        float hue = (hash & 0x7FFFFFFFL) % 360 / 360.0f;
        float saturation = 0.85f;
        float brightness = 0.85f;
        int rgb = Color.HSBtoRGB(hue, saturation, brightness);
        // Forces a fully opaque alpha byte, because the text call takes ARGB colours.
        return 0xFF000000 | (rgb & 0xFFFFFF);
    }

    public int getPlayerColor(UUID playerUuid) {
        return generateColorFromUUID(playerUuid);
    }

    public void render(GuiGraphicsExtractor guiGraphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        // Nothing is drawn or requested until the client has a player and a connection.
        if (client.player == null || client.getConnection() == null) return;
        long now = System.currentTimeMillis();
        // Polling runs from the render callback, so no requests go out in frames where this
        // element is not rendered.
        if (now - lastUpdateTime > UPDATE_INTERVAL) {
            requestAllInventories();
            lastUpdateTime = now;
        }

        List<PinnedPlayersManager.PinnedPlayer> pinned = PinnedPlayersManager.getPinnedPlayers();
        if (pinned.isEmpty()) return;
        float scale = getScale();
        int pinWidth = getPinWidth();
        int pinHeight = getPinHeight();
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();
        ModConfig.PinnedPosition position = getConfig().pinnedPosition;
        // Worked example at scale 1 with a screen 240 high: (240 − 5) / (90 + 5) = 2 cards per
        // column, so 5 pinned players need ceil(5 / 2) = 3 columns; the max with 1 avoids dividing
        // by zero on very short screens.
        int maxPinsPerColumn = Math.max(1, (screenHeight - OFFSET) / (pinHeight + OFFSET));
        int columns = (int) Math.ceil((double) pinned.size() / maxPinsPerColumn);
        if (columns > 1 && pinned.size() % maxPinsPerColumn != 0) {
            int lastColumnPins = pinned.size() % maxPinsPerColumn;
            if (lastColumnPins == 0) columns = pinned.size() / maxPinsPerColumn;
        }
        // For 3 columns at width 210: 630 + 2 × 5 = 640.
        int totalWidth = (columns * pinWidth) + ((columns - 1) * OFFSET);
        // Height uses the fullest column: min(2, 5) = 2 rows gives 2 × 90 + 5 = 185.
        int actualRows = Math.min(maxPinsPerColumn, pinned.size());
        int totalHeight = (actualRows * pinHeight) + ((actualRows - 1) * OFFSET);
        int baseX, baseY;
        switch (position) {
            // Right-hand corners put the block's right edge OFFSET from the screen edge; if the
            // block is wider than the screen, baseX goes negative and the per-card clamp below
            // corrects it.
            case TOP_RIGHT, BOTTOM_RIGHT -> baseX = screenWidth - totalWidth - OFFSET;
            default -> baseX = OFFSET;
        }
        switch (position) {
            case BOTTOM_LEFT, BOTTOM_RIGHT -> baseY = screenHeight - totalHeight - OFFSET;
            default -> baseY = OFFSET;
        }
        // This pulls the block up only when it would overflow the bottom; the next check moves a
        // negative start back down to OFFSET.
        if (baseY + totalHeight > screenHeight) baseY = screenHeight - totalHeight - OFFSET;
        if (baseY < 0) baseY = OFFSET;
        for (int pinIndex = 0; pinIndex < pinned.size(); pinIndex++) {
            // Cards fill column-major: with 2 per column, index 3 lands in column 1, row 1.
            int column = pinIndex / maxPinsPerColumn;
            int row = pinIndex % maxPinsPerColumn;
            int x = baseX + (column * (pinWidth + OFFSET));
            int y = baseY + (row * (pinHeight + OFFSET));
            // Each card is clamped on its own, so when the columns do not fit the screen,
            // overflowing cards are pulled back on-screen and may overlap their neighbours.
            if (x + pinWidth > screenWidth) x = screenWidth - pinWidth - OFFSET;
            if (y + pinHeight > screenHeight) y = screenHeight - pinHeight - OFFSET;
            if (x < 0) x = OFFSET;
            if (y < 0) y = OFFSET;
            PinnedPlayersManager.PinnedPlayer player = pinned.get(pinIndex);
            // Null until the first reply for this player arrives; then the card shows only the
            // name.
            CachedInventory cached = inventoryCache.get(player.getUuid());
            drawMiniInventory(guiGraphics, x, y, player, cached, scale);
        }
    }

    private void drawMiniInventory(GuiGraphicsExtractor gui, int x, int y,
                                   PinnedPlayersManager.PinnedPlayer player,
                                   CachedInventory cached, float scale) {
        Minecraft client = Minecraft.getInstance();
        Font font = client.font;
        // The push/pop pair limits the translate and scale to this card, so the next card and
        // later HUD elements start from the untransformed pose.
        gui.pose().pushMatrix();
        gui.pose().translate(x, y);
        gui.pose().scale(scale, scale);
        // After scaling, coordinates are in unscaled card units, so the fixed PIN_WIDTH and
        // PIN_HEIGHT exactly cover the scaled card laid out by render.
        gui.fill(2, 2, PIN_WIDTH - 2, PIN_HEIGHT - 2, 0xAA222222);
        gui.fill(0, 0, PIN_WIDTH, PIN_HEIGHT, 0xAA000000);
        String name = player.getName();
        int nameColor = getPlayerColor(player.getUuid());
        int nameWidth = font.width(name);
        // The name is centred in card units; a name wider than 210 would start at a negative x.
        gui.text(font, name, (PIN_WIDTH - nameWidth) / 2, 4, nameColor, true);
        if (cached != null) {
            drawCompactInventory(gui, 5, 16, cached);
        }
        gui.pose().popMatrix();
    }

    private void drawCompactInventory(GuiGraphicsExtractor gui, int startX, int startY, CachedInventory cached) {
        // The armor column is drawn top to bottom from index 3 down to 0, in reverse of the order
        // the entries have in the received array.
        drawSlot(gui, startX, startY, cached.armor[3]);
        drawSlot(gui, startX, startY + SLOT_SIZE, cached.armor[2]);
        drawSlot(gui, startX, startY + SLOT_SIZE * 2, cached.armor[1]);
        drawSlot(gui, startX, startY + SLOT_SIZE * 3, cached.armor[0]);
        // The grid starts one slot width plus a 2-unit gap to the right of the armor column.
        int inventoryStartX = startX + SLOT_SIZE + 2;
        for (int row = 0; row < INVENTORY_ROWS; row++) {
            for (int col = 0; col < INVENTORY_COLS; col++) {
                int slotIndex = row * INVENTORY_COLS + col;
                int slotX = inventoryStartX + (col * SLOT_SIZE);
                int slotY = startY + (row * SLOT_SIZE);
                drawSlot(gui, slotX, slotY, cached.mainInventory[slotIndex]);
            }
        }
        // The hotbar sits under the three main rows at startY + 54, level with the lowest armor
        // slot, which is also drawn at startY + 3 × 18.
        int hotbarStartY = startY + (INVENTORY_ROWS * SLOT_SIZE);
        for (int col = 0; col < HOTBAR_SLOTS; col++) {
            int slotX = inventoryStartX + (col * SLOT_SIZE);
            drawSlot(gui, slotX, hotbarStartY, cached.hotbar[col]);
        }
        // Offhand at 25 + 162 + 2 = 189 in card units; a 16-unit item ends at 205, inside the 210
        // card width, and the bottom row ends at 16 + 54 + 16 = 86, inside the height of 90.
        int offhandX = inventoryStartX + (HOTBAR_SLOTS * SLOT_SIZE) + 2;
        drawSlot(gui, offhandX, hotbarStartY, cached.offhand);
    }

    private void drawSlot(GuiGraphicsExtractor gui, int x, int y, ItemStack stack) {
        // The null check also covers slots left unset when the CachedInventory constructor returns
        // early.
        if (stack == null || stack.isEmpty()) return;
        Minecraft client = Minecraft.getInstance();
        gui.item(stack, x, y);
        gui.itemDecorations(client.font, stack, x, y);
    }

    /**
     * Sends at most one request per online pinned player per second, skipping players with 3 or
     * more requests in a row left unanswered.
     */
    private void requestAllInventories() {
        // One timestamp is used for the whole pass, so every player sent a request in this pass
        // records the same time.
        long now = System.currentTimeMillis();
        List<PinnedPlayersManager.PinnedPlayer> pinned = PinnedPlayersManager.getPinnedPlayers();
        for (PinnedPlayersManager.PinnedPlayer player : pinned) {
            UUID uuid = player.getUuid();
            // Offline pinned players get no requests, and their failure count is left unchanged.
            if (!PinnedPlayersManager.isPlayerOnline(uuid)) continue;
            Long lastTime = lastRequestTime.get(uuid);
            // If the last request went out at 5000 ms, a pass at 5900 skips the player and one at
            // 6000 sends; with render calling about every 100 ms, this gives roughly one request
            // per second.
            if (lastTime != null && now - lastTime < 1000) continue;
            int attempts = failedAttempts.getOrDefault(uuid, 0);
            if (attempts >= 3) continue;
            // Counts as failed until updateInventory receives the answer.
            failedAttempts.put(uuid, attempts + 1);
            ClientPlayNetworking.send(new RequestInventoryPayload(uuid));
            lastRequestTime.put(uuid, now);
        }
    }

    public static void updateInventory(UUID playerUuid, ItemStack[] inventory) {
        // Data arriving before register, null arrays, and arrays shorter than TOTAL_SLOTS (4 + 9 +
        // 27 + 1 = 41) are all ignored, and the failure count is not reset.
        if (instance != null && inventory != null && inventory.length >= TOTAL_SLOTS) {
            // The constructor copies each stack, so later changes to the received array do not
            // reach the cache.
            instance.inventoryCache.put(playerUuid, new CachedInventory(inventory));
            instance.failedAttempts.remove(playerUuid);
        }
    }

    /**
     * Holds copied stacks split into the four groups that drawCompactInventory lays out.
     */
    static class CachedInventory {
        ItemStack[] hotbar = new ItemStack[HOTBAR_SLOTS];
        ItemStack[] mainInventory = new ItemStack[INVENTORY_ROWS * INVENTORY_COLS];
        ItemStack[] armor = new ItemStack[ARMOR_SLOTS];
        ItemStack offhand = ItemStack.EMPTY;

        // Layout of the received array: hotbar, main inventory, armor, offhand
        CachedInventory(ItemStack[] fullInventory) {
            // On an early return, the three arrays keep null entries and offhand stays EMPTY, both
            // of which drawSlot skips.
            if (fullInventory == null || fullInventory.length < TOTAL_SLOTS) return;
            for (int i = 0; i < HOTBAR_SLOTS; i++) hotbar[i] = fullInventory[i].copy();
            for (int i = 0; i < INVENTORY_ROWS * INVENTORY_COLS; i++) mainInventory[i] = fullInventory[HOTBAR_SLOTS + i].copy();
            // HOTBAR_SLOTS + 27 = 36, so received indices 36 to 39 are armor and index 40 is the
            // offhand.
            armor[0] = fullInventory[HOTBAR_SLOTS + INVENTORY_ROWS * INVENTORY_COLS].copy();
            armor[1] = fullInventory[HOTBAR_SLOTS + INVENTORY_ROWS * INVENTORY_COLS + 1].copy();
            armor[2] = fullInventory[HOTBAR_SLOTS + INVENTORY_ROWS * INVENTORY_COLS + 2].copy();
            armor[3] = fullInventory[HOTBAR_SLOTS + INVENTORY_ROWS * INVENTORY_COLS + 3].copy();
            offhand = fullInventory[HOTBAR_SLOTS + INVENTORY_ROWS * INVENTORY_COLS + 4].copy();
        }
    }
}
