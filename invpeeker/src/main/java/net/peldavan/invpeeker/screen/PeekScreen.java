/*
 * Draws two inventory panels on the client, either side by side or stacked according to the
 * configured layout. Each panel has a player model that follows the mouse, and colored titles can
 * be shown. The screen size is fixed from the config when the screen is built, while drawing reads
 * the cached config. The target is found by parsing the "PEEK:<uuid>" title and passing the UUID
 * to the handler, which supplies the target player for models and titles. The built-in labels are
 * moved off-screen so only these titles appear.
 */
package net.peldavan.invpeeker.screen;

import java.util.UUID;

import net.peldavan.invpeeker.config.ConfigManager;
import net.peldavan.invpeeker.config.ModConfig;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side renderer for the peek screen.
 */
public class PeekScreen extends AbstractContainerScreen<PeekScreenHandler> {

    /**
     * The standard inventory background is used for both panels.
     */
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "textures/gui/container/inventory.png");

    private final PeekScreenHandler handler;

    /**
     * One panel is 176 by 166; each blit copies that region from the 256 by 256 texture.
     */
    private static final int INVENTORY_WIDTH = 176;
    private static final int INVENTORY_HEIGHT = 166;
    private static final int GAP = 20;

    /**
     * This field is not final, so getConfig can refill it if it is null.
     */
    private ModConfig config;

    public PeekScreen(PeekScreenHandler handler, Inventory inventory, Component title) {
        // The size comes from static helpers because super needs it before fields are set.
        // HORIZONTAL gives 176*2+20 = 372 by 166, VERTICAL gives 176 by 166*2+20 = 352, and any
        // other layout gives 176 by 166.
        super(handler, inventory, title, getTotalWidthStatic(), getTotalHeightStatic());
        this.handler = handler;
        this.config = ConfigManager.getConfig();

        // Hide default labels as we render custom ones.
        this.titleLabelX = -1000;
        // At -1000 the default title and inventory labels fall far outside the visible area.
        this.titleLabelY = -1000;
        this.inventoryLabelX = -1000;
        this.inventoryLabelY = -1000;

        String titleString = title.getString();
        // substring(5) drops the five-character prefix and leaves only the UUID text. A malformed
        // UUID leaves the target unset, so the title shows "???" and no target model is drawn.
        if (titleString.startsWith("PEEK:")) {
            try {
                UUID uuid = UUID.fromString(titleString.substring(5));
                handler.setTargetPlayerUuid(uuid);
            } catch (IllegalArgumentException ignored) {
                // Ignore malformed titles.
            }
        }
    }

    private static int getTotalWidthStatic() {
        ModConfig cfg = ConfigManager.getConfig();
        // Only HORIZONTAL widens the screen; the height helper below handles VERTICAL in the same
        // way.
        if (cfg.layout == ModConfig.LayoutPreset.HORIZONTAL) {
            return INVENTORY_WIDTH * 2 + GAP;
        }
        return INVENTORY_WIDTH;
    }

    private static int getTotalHeightStatic() {
        ModConfig cfg = ConfigManager.getConfig();
        if (cfg.layout == ModConfig.LayoutPreset.VERTICAL) {
            return INVENTORY_HEIGHT * 2 + GAP;
        }
        return INVENTORY_HEIGHT;
    }

    /**
     * The config is loaded lazily if the field is null, so draw calls always get a config object.
     */
    private ModConfig getConfig() {
        if (config == null) {
            config = ConfigManager.getConfig();
        }
        return config;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        ModConfig cfg = getConfig();
        // leftPos and topPos are the base screen's top-left corner for the size passed to super.
        int x = leftPos;
        int y = topPos;

        // A layout other than these two draws no panels or models here, but the base pass below
        // still runs.
        if (cfg.layout == ModConfig.LayoutPreset.HORIZONTAL) {
            drawHorizontal(gui, x, y, mouseX, mouseY, delta);
        } else if (cfg.layout == ModConfig.LayoutPreset.VERTICAL) {
            drawVertical(gui, x, y, mouseX, mouseY, delta);
        }

        // The custom panels and models are extracted before the base pass.
        super.extractRenderState(gui, mouseX, mouseY, delta);
    }

    private void drawHorizontal(GuiGraphicsExtractor gui, int x, int y, int mouseX, int mouseY, float delta) {
        gui.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0.0F, 0.0F,
                INVENTORY_WIDTH, INVENTORY_HEIGHT, 256, 256);

        // The right panel starts one panel width plus the gap to the right: x + 176 + 20 = x +
        // 196.
        int rightX = x + INVENTORY_WIDTH + GAP;
        gui.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, rightX, y, 0.0F, 0.0F,
                INVENTORY_WIDTH, INVENTORY_HEIGHT, 256, 256);

        LocalPlayer player = minecraft.player;
        if (player != null) {
            // The model box spans from (26, 8) to (75, 78) relative to the panel, and the same box
            // is used in every panel. In horizontal layout the local player is in the left panel.
            InventoryScreen.extractEntityInInventoryFollowsMouse(
                    gui,
                    x + 26,
                    y + 8,
                    x + 75,
                    y + 78,
                    30, 0.0625F,
                    mouseX, mouseY,
                    player
            );
        }

        Player targetPlayer = handler.getTargetPlayer();
        if (targetPlayer != null) {
            InventoryScreen.extractEntityInInventoryFollowsMouse(
                    gui,
                    rightX + 26,
                    y + 8,
                    rightX + 75,
                    y + 78,
                    30, 0.0625F,
                    mouseX, mouseY,
                    targetPlayer
            );
        }
    }

    private void drawVertical(GuiGraphicsExtractor gui, int x, int y, int mouseX, int mouseY, float delta) {
        gui.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0.0F, 0.0F,
                INVENTORY_WIDTH, INVENTORY_HEIGHT, 256, 256);

        // The bottom panel starts at y + 166 + 20 = y + 186.
        int bottomY = y + INVENTORY_HEIGHT + GAP;
        gui.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, bottomY, 0.0F, 0.0F,
                INVENTORY_WIDTH, INVENTORY_HEIGHT, 256, 256);

        Player targetPlayer = handler.getTargetPlayer();
        if (targetPlayer != null) {
            // In vertical layout the target takes the top panel and the local player the bottom
            // one, the reverse of horizontal's left-self order; the titles follow the same order.
            InventoryScreen.extractEntityInInventoryFollowsMouse(
                    gui,
                    x + 26,
                    y + 8,
                    x + 75,
                    y + 78,
                    30, 0.0625F,
                    mouseX, mouseY,
                    targetPlayer
            );
        }

        LocalPlayer player = minecraft.player;
        if (player != null) {
            InventoryScreen.extractEntityInInventoryFollowsMouse(
                    gui,
                    x + 26,
                    bottomY + 8,
                    x + 75,
                    bottomY + 78,
                    30, 0.0625F,
                    mouseX, mouseY,
                    player
            );
        }
    }

    @Override
    public void extractContents(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        // The base contents are drawn first, then the titles, and the tooltip last so it sits
        // above both.
        super.extractContents(gui, mouseX, mouseY, delta);

        ModConfig cfg = getConfig();
        int x = leftPos;
        int y = topPos;

        if (cfg.layout == ModConfig.LayoutPreset.HORIZONTAL) {
            renderHorizontalTitles(gui, x, y);
        } else if (cfg.layout == ModConfig.LayoutPreset.VERTICAL) {
            renderVerticalTitles(gui, x, y);
        }

        this.extractTooltip(gui, mouseX, mouseY);
    }

    private void renderHorizontalTitles(GuiGraphicsExtractor gui, int x, int y) {
        ModConfig cfg = getConfig();
        int rightX = x + INVENTORY_WIDTH + GAP;

        if (cfg.showInventoryTitles) {
            Component selfTitle = Component.translatable("text.invpeeker.self_inventory")
                    .withStyle(style -> style.withColor(TextColor.fromRgb(0x55FF55)));
            int selfTitleWidth = this.font.width(selfTitle);
            // The title is centered in the panel, for example a 60-wide title gives x + (176 - 60)
            // / 2 = x + 58. Integer division rounds down.
            int selfTitleX = x + (INVENTORY_WIDTH - selfTitleWidth) / 2;
            // y - 12 puts the title above the panel; -1 as the color argument is 0xFFFFFFFF, and
            // true turns on the shadow.
            gui.text(this.font, selfTitle, selfTitleX, y - 12, -1, true);
        }

        Player target = handler.getTargetPlayer();
        if (cfg.showInventoryTitles) {
            Component targetTitle;
            // The target's name is shown only if the handler has resolved the target; otherwise
            // "???" is shown in red.
            if (target != null) {
                targetTitle = Component.translatable(
                        "text.invpeeker.target_inventory",
                        target.getName().getString()
                ).withStyle(style -> style.withColor(TextColor.fromRgb(0xFFAA00)));
            } else {
                targetTitle = Component.translatable("text.invpeeker.target_inventory", "???")
                        .withStyle(style -> style.withColor(TextColor.fromRgb(0xFF5555)));
            }
            int targetTitleWidth = this.font.width(targetTitle);
            int targetTitleX = rightX + (INVENTORY_WIDTH - targetTitleWidth) / 2;
            gui.text(this.font, targetTitle, targetTitleX, y - 12, -1, true);
        }
    }

    private void renderVerticalTitles(GuiGraphicsExtractor gui, int x, int y) {
        ModConfig cfg = getConfig();
        int bottomY = y + INVENTORY_HEIGHT + GAP;

        Player target = handler.getTargetPlayer();
        if (cfg.showInventoryTitles) {
            Component targetTitle;
            if (target != null) {
                targetTitle = Component.translatable(
                        "text.invpeeker.target_inventory",
                        target.getName().getString()
                ).withStyle(style -> style.withColor(TextColor.fromRgb(0xFFAA00)));
            } else {
                targetTitle = Component.translatable("text.invpeeker.target_inventory", "???")
                        .withStyle(style -> style.withColor(TextColor.fromRgb(0xFF5555)));
            }
            int targetTitleWidth = this.font.width(targetTitle);
            int targetTitleX = x + (INVENTORY_WIDTH - targetTitleWidth) / 2;
            // In vertical layout the target's title sits above the top panel, matching the
            // target's model there.
            gui.text(this.font, targetTitle, targetTitleX, y - 12, -1, true);
        }

        if (cfg.showInventoryTitles) {
            Component selfTitle = Component.translatable("text.invpeeker.self_inventory")
                    .withStyle(style -> style.withColor(TextColor.fromRgb(0x55FF55)));
            int selfTitleWidth = this.font.width(selfTitle);
            int selfTitleX = x + (INVENTORY_WIDTH - selfTitleWidth) / 2;
            // The self title goes below the bottom panel, 4 pixels past its edge: bottomY + 166 +
            // 4.
            gui.text(this.font, selfTitle, selfTitleX, bottomY + INVENTORY_HEIGHT + 4, -1, true);
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape always closes the screen; closing it removes the menu on the server, which ends
        // the peek session.
        return true;
    }
}
