// Stand-in for Minecraft's InventoryScreen helper that draws an entity's model; the stand-in game has
// no models, so it draws a box with the entity's name.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;

public class InventoryScreen {
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor gui, int x1, int y1, int x2, int y2,
                                                           int size, float yOffset, float mouseX, float mouseY,
                                                           Entity entity) {
        gui.fill(x1, y1, x2, y2, 0xFF000000);
        String name = entity.getName().getString();
        gui.text(Minecraft.getInstance().font, name, (x1 + x2 - Minecraft.getInstance().font.width(name)) / 2,
                (y1 + y2) / 2 - 4, 0xFFFFFFFF, false);
    }
}
