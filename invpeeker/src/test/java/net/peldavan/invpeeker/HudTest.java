/*
 * Pins players through PinnedPlayersManager or through the player list's Pin button, then waits
 * and ticks to draw HUD frames. It checks each panel's name color and place, the items it shows
 * and how soon it picks up inventory changes. Inventory arrays are also pushed straight into
 * PinnedInventoryOverlay.updateInventory to check which lengths it takes.
 */
package net.peldavan.invpeeker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.peldavan.invpeeker.client.PinnedInventoryOverlay;
import net.peldavan.invpeeker.config.ConfigManager;
import net.peldavan.invpeeker.config.ModConfig;
import net.peldavan.invpeeker.config.PinnedPlayersManager;

/** The pinned players' HUD panels. */
class HudTest extends GameTest {
    /** Lets a HUD request pass come due (at most one every 100 ms), then draws a frame. */
    static void frameAfter(long millis) throws InterruptedException {
        Thread.sleep(millis);
        run("tick");
    }

    static void pin(String name) {
        PinnedPlayersManager.togglePin(player(name).getUUID(), name);
    }

    @Test
    void pinnedPlayersPanelFollowsTheirInventoryAtMostOnceASecond() throws InterruptedException {
        // key 85 opens the player list, where Hana sorts before Player into row 0, so the button
        // click pins her; Escape then closes the list.
        run("join Hana 3 0", "give Hana diamond_helmet 1 39", "give Hana torch 16 0", "key 85", PlayerListTest.button(485, 0), "esc");
        frameAfter(150);
        Drawn name = drawnOnce("text", "Hana");
        assertEquals(PinnedInventoryOverlay.getInstance().getPlayerColor(player("Hana").getUUID()), name.color());
        assertEquals(70, name.x());
        assertEquals(1, drawn("item", "minecraft:diamond_helmet").size());
        assertEquals(1, drawn("item", "minecraft:torch").size());
        // Bread added after the first frame is not drawn 150 ms later, only after a further 1000
        // ms, matching the once-a-second limit in the test name.
        run("give Hana bread 2 1");
        frameAfter(150);
        assertTrue(drawn("item", "minecraft:bread").isEmpty());
        frameAfter(1000);
        assertEquals(1, drawn("item", "minecraft:bread").size());
        run("leave Hana");
        assertTrue(drawn("text", "Hana").isEmpty(), "an offline pin gets no panel");
    }

    @Test
    void panelsSitInTheConfiguredCornerAndWrapIntoColumns() throws InterruptedException {
        ModConfig config = ConfigManager.getConfig();
        config.pinnedPosition = ModConfig.PinnedPosition.BOTTOM_RIGHT;
        config.pinnedScale = 3.0f;
        for (int i = 1; i <= 4; i++) {
            run("join W" + i + " " + i + " 0");
            pin("W" + i);
        }
        frameAfter(150);
        // Scale clamped to 1.0: 210 x 90 panels, three a column, in two columns from (210, 75).
        assertEquals(309, drawnOnce("text", "W1").x());
        assertEquals(79, drawnOnce("text", "W1").y());
        assertEquals(269, drawnOnce("text", "W3").y());
        assertEquals(524, drawnOnce("text", "W4").x());
        assertEquals(79, drawnOnce("text", "W4").y());
    }

    @Test
    void updatesShorterThanAWholeInventoryAreIgnored() throws InterruptedException {
        run("join Ivy 3 0", "give Ivy torch 5 0");
        pin("Ivy");
        frameAfter(150);
        ItemStack[] inventory = new ItemStack[41];
        Arrays.fill(inventory, ItemStack.EMPTY);
        inventory[0] = new ItemStack(Items.BREAD, 1);
        // Forty entries, one short of the 41 slots, are ignored, so the torch from the earlier
        // update is still drawn.
        PinnedInventoryOverlay.updateInventory(player("Ivy").getUUID(), Arrays.copyOf(inventory, 40));
        run("tick");
        assertEquals(1, drawn("item", "minecraft:torch").size());
        PinnedInventoryOverlay.updateInventory(player("Ivy").getUUID(), inventory);
        run("tick");
        assertEquals(1, drawn("item", "minecraft:bread").size());
        assertTrue(drawn("item", "minecraft:torch").isEmpty());
    }
}
