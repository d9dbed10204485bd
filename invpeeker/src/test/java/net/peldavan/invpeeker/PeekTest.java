/*
 * Opens the peek screen by shift-use or the quick-peek key and checks it through drawn item and
 * text positions and server inventories. It checks where each side sits in both layouts, that only
 * the local player's slots change, how shift-click moves stacks between own sections, and that the
 * target leaving closes the screen.
 */
package net.peldavan.invpeeker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.world.item.Items;
import net.peldavan.invpeeker.config.ConfigManager;
import net.peldavan.invpeeker.config.ModConfig;
import net.peldavan.invpeeker.screen.PeekScreen;

/** Opening the peek screen, and what it shows and allows. */
class PeekTest extends GameTest {
    /** Screen positions of the local player's slots in the horizontal layout. */
    static String own(int slot) {
        // Hotbar slots 0-8 sit on y 239, main slots 9-35 fill three rows of nine from y 181, armor
        // 36-39 climbs the column at x 142 from y 159, and offhand 40 is at 211 159. For example,
        // slot 10 gives "160 181" and slot 39 gives "142 105".
        if (slot < 9) return (142 + 18 * slot) + " 239";
        if (slot < 36) return (142 + 18 * ((slot - 9) % 9)) + " " + (181 + 18 * ((slot - 9) / 9));
        if (slot == 40) return "211 159";
        return "142 " + (159 - 18 * (slot - 36));
    }

    static String item(int slot) {
        // Reads as count then id, such as "5 minecraft:stone", and an empty slot reads "0
        // minecraft:air".
        return me().getInventory().getItem(slot).toString();
    }

    @Test
    void shiftUseOpensTheTargetsInventoryBesideOwn() {
        run("join Steve 3 0", "give Steve diamond_helmet 1 39", "give me stone 5 0", "use Steve shift");
        assertInstanceOf(PeekScreen.class, screen());
        assertEquals(338, drawnOnce("item", "minecraft:diamond_helmet").x());
        assertEquals(142, drawnOnce("item", "minecraft:stone").x());
        assertEquals(1, drawn("text", "Steve's Inventory").size());
        assertEquals(1, drawn("text", "Your Inventory").size());
        run("esc");
        assertNull(screen());
    }

    @Test
    void shiftUseNeedsShiftAndTenBlocks() {
        run("join Steve 3 0", "join Far 11 0", "use Steve", "use Far shift");
        assertNull(screen());
        assertTrue(me().received.isEmpty());
    }

    @Test
    void quickPeekKeyPeeksTheNearestOtherPlayer() {
        run("join Far 50 0", "join Near 4 3", "key 89");
        // Near at (4, 3) is 5 blocks away against Far's 50; the title is "PEEK:" followed by the
        // target's UUID.
        assertEquals("PEEK:" + player("Near").getUUID(), screen().getTitle().getString());
    }

    @Test
    void quickPeekWithNoOtherPlayerDoesNothing() {
        run("key 89");
        assertNull(screen());
        assertTrue(me().received.isEmpty());
    }

    @Test
    void shiftClickMovesBetweenArmorHotbarMainAndOffhand() {
        run("join Steve 3 0", "give me diamond_chestplate 1 9", "give me diamond_helmet 1 10", "give me iron_helmet 1 39",
                "give me stone 40 1", "give me stone 32 11", "give me shield 1 40", "give me bread 3 0", "use Steve shift");
        run("click " + own(9) + " shift");
        assertEquals("1 minecraft:diamond_chestplate", item(38));
        run("click " + own(10) + " shift");
        assertEquals("1 minecraft:diamond_helmet", item(2), "armor whose slot is taken goes to the hotbar");
        // Slot 1's 40 stone first tops the 32 in slot 11 up to 64, and the 8 left go to slot 9,
        // empty since the chestplate moved.
        run("click " + own(1) + " shift");
        assertEquals("64 minecraft:stone", item(11));
        assertEquals("8 minecraft:stone", item(9), "the rest goes to the first empty main slot");
        // Shield and iron helmet land in the first empty main slots: 10, freed by the diamond
        // helmet, and 12, since 11 holds stone.
        run("click " + own(40) + " shift", "click " + own(39) + " shift");
        assertEquals("1 minecraft:shield", item(10));
        assertEquals("1 minecraft:iron_helmet", item(12));
        assertEquals("0 minecraft:air", item(39));
        run("click " + own(0) + " shift");
        assertEquals("3 minecraft:bread", item(13), "hotbar goes to main");
    }

    @Test
    void targetSlotsAreReadOnly() {
        run("join Steve 3 0", "give Steve diamond_helmet 1 39", "give me stone 5 0", "use Steve shift");
        // 338 105 is Steve's helmet slot; neither a plain nor a shift click moves it or puts it on
        // the cursor.
        run("click 338 105", "click 338 105 shift");
        assertEquals("1 minecraft:diamond_helmet", player("Steve").getInventory().getItem(39).toString());
        assertTrue(me().containerMenu.getCarried().isEmpty());
        // The stone picked from own slot 0 is refused by Steve's first hotbar slot at 338 239 and
        // stays carried.
        run("click " + own(0), "click 338 239");
        assertTrue(player("Steve").getInventory().getItem(0).isEmpty());
        assertEquals("5 minecraft:stone", me().containerMenu.getCarried().toString());
        run("esc");
        assertEquals("5 minecraft:stone", item(0), "the carried stack goes back on close");
    }

    @Test
    void targetSideFollowsTheTargetAndClosesWhenTheyLeave() {
        run("join Steve 3 0", "use Steve shift", "give Steve bread 3 4");
        // Target slot 4 is 4 × 18 = 72 right of slot 0 at 338.
        assertEquals(338 + 4 * 18, drawnOnce("item", "minecraft:bread").x());
        run("leave Steve");
        assertNull(screen());
        assertNull(me().containerMenu);
    }

    @Test
    void verticalLayoutStacksTargetAboveOwnAndTitlesCanBeHidden() {
        ConfigManager.getConfig().layout = ModConfig.LayoutPreset.VERTICAL;
        ConfigManager.getConfig().showInventoryTitles = false;
        run("join Steve 3 0", "give Steve diamond_helmet 1 39", "give me stone 5 0", "use Steve shift");
        assertEquals(240, drawnOnce("item", "minecraft:diamond_helmet").x());
        assertEquals(12, drawnOnce("item", "minecraft:diamond_helmet").y());
        assertEquals(240, drawnOnce("item", "minecraft:stone").x());
        assertEquals(332, drawnOnce("item", "minecraft:stone").y());
        assertTrue(drawn("text", "Your Inventory").isEmpty());
        assertEquals(Items.STONE, me().getInventory().getItem(0).getItem());
    }
}
