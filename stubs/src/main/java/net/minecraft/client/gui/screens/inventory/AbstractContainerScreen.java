// Stand-in for Minecraft's AbstractContainerScreen: shows a menu's slots and their items, the stack on
// the mouse and the hovered item's name, and sends clicks on slots to the server's menu (shift-click
// as QUICK_MOVE, a click outside the panel as slot -999).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int imageWidth;
    protected int imageHeight;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        // The inventory argument is ignored here: the label is always the literal "Inventory",
        // where Minecraft takes the inventory's display name.
        this.playerInventoryTitle = Component.literal("Inventory");
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        extractContents(gui, mouseX, mouseY, delta);
        ItemStack carried = menu.getCarried();
        gui.item(carried, mouseX - 8, mouseY - 8);
        gui.itemDecorations(font, carried, mouseX - 8, mouseY - 8);
    }

    /** Slot backgrounds, the items in them, the hovered slot's highlight and the two labels. */
    public void extractContents(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        for (Slot slot : menu.slots) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            gui.fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
            gui.item(slot.getItem(), x, y);
            gui.itemDecorations(font, slot.getItem(), x, y);
            if (slot == getHoveredSlot(mouseX, mouseY)) gui.fill(x, y, x + 16, y + 16, 0x80FFFFFF);
        }
        gui.text(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0xFF404040, false);
        gui.text(font, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, 0xFF404040, false);
    }

    /** The hovered item's id beside the mouse, while nothing is carried. */
    protected void extractTooltip(GuiGraphicsExtractor gui, int mouseX, int mouseY) {
        Slot slot = getHoveredSlot(mouseX, mouseY);
        if (slot == null || !slot.hasItem() || !menu.getCarried().isEmpty()) return;
        // Only the item's toString is shown, not the tooltip lines Minecraft builds from the
        // stack.
        String name = slot.getItem().getItem().toString();
        gui.fill(mouseX + 10, mouseY - 14, mouseX + 16 + font.width(name), mouseY - 2, 0xF0100010);
        gui.text(font, name, mouseX + 13, mouseY - 12, 0xFFFFFFFF, true);
    }

    private Slot getHoveredSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos - slot.x, y = mouseY - topPos - slot.y;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) return slot;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The doubleClick flag is ignored and there is no dragging, unlike Minecraft, which turns
        // a double click into PICKUP_ALL and spreads stacks across dragged slots.
        Slot slot = getHoveredSlot(event.x(), event.y());
        boolean outside = event.x() < leftPos || event.y() < topPos
                || event.x() >= leftPos + imageWidth || event.y() >= topPos + imageHeight;
        int slotIndex = slot != null ? slot.index : outside ? -999 : -1;
        ContainerInput input = event.buttonInfo().hasShiftDown() && slotIndex >= 0 ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP;
        if (slotIndex != -1) {
            minecraft.getConnection().sendContainerClick(menu.containerId, slotIndex, event.buttonInfo().button(), input);
        }
        return true;
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
    }

    /** The client's menu closes with its screen. */
    @Override
    public void removed() {
        menu.removed(minecraft.player);
    }
}
