/*
 * Opens the player list with key 85 and checks row order, ping and offline colors, search and
 * wheel scrolling. It also checks which rows the Peek button opens, and the twelve-pin limit with
 * its file.
 */
package net.peldavan.invpeeker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.peldavan.invpeeker.client.PlayerListScreen;
import net.peldavan.invpeeker.config.PinnedPlayersManager;
import net.peldavan.invpeeker.screen.PeekScreen;

/** The player list. Row i is drawn at y 65 + 35 i; its Peek button is at x 440, Pin at 485. */
class PlayerListTest extends GameTest {
    static String button(int x, int row) {
        // Aims 18 below the row's top, so row 2's button is clicked at y 65 + 70 + 18 = 153.
        return "click " + x + " " + (65 + 35 * row + 18);
    }

    @Test
    void listsOnlineThenPinnedOfflinePlayersAndPinsAndPeeks() throws IOException {
        run("join Steve 3 0 40", "join Alex 20 0 150", "join Zed 9 9 250", "join Olga 5 5", "key 85");
        // Online players sort Alex, Olga, Player, Steve, Zed, so row 1's Pin button pins Olga
        // before she leaves.
        run(button(485, 1), "esc", "leave Olga", "key 85");
        // Online players come first in name order, then the pinned, offline Olga.
        String[] order = {"Alex", "Player", "Steve", "Zed", "Olga"};
        for (int row = 0; row < order.length; row++) assertEquals(75 + 35 * row, drawnOnce("text", order[row]).y());
        assertEquals(0xFF5555, drawnOnce("text", "OFFLINE").color() & 0xFFFFFF);
        assertEquals(0x55FF55, drawnOnce("text", "40ms").color() & 0xFFFFFF);
        assertEquals(0xFFFF55, drawnOnce("text", "150ms").color() & 0xFFFFFF);
        assertEquals(0xFF5555, drawnOnce("text", "250ms").color() & 0xFFFFFF);
        assertTrue(Files.readString(Path.of("config", "invpeeker_pinned.json")).contains("\"Olga\""));
        // Row 4 is offline Olga, whose Peek leaves the list open; row 2 is Steve.
        run(button(440, 4));
        assertInstanceOf(PlayerListScreen.class, screen(), "an offline player cannot be peeked");
        run(button(440, 2));
        assertInstanceOf(PeekScreen.class, screen());
        assertEquals("PEEK:" + player("Steve").getUUID(), screen().getTitle().getString());
    }

    @Test
    void searchFiltersByNameAndTheWheelScrolls() {
        for (int i = 1; i <= 9; i++) run("join P" + i + " " + i + " 0");
        run("key 85", "type 3");
        assertEquals(1, drawn("text", "P3").size());
        assertTrue(drawn("text", "P1").isEmpty());
        // Backspace (key 259) removes the "3", bringing back the whole list.
        run("key 259");
        assertEquals(75, drawnOnce("text", "P1").y());
        run("scroll 200 100 -1");
        assertEquals(75, drawnOnce("text", "P2").y());
        assertTrue(drawn("text", "P1").isEmpty());
        // P1 to P9 sort ahead of Player since '1' comes before 'l', so row 3 is P4.
        run("scroll 200 100 -10");
        assertEquals(75, drawnOnce("text", "P4").y(), "ten rows, seven visible: the wheel stops at the fourth");
    }

    @Test
    void pinningAThirteenthPlayerDropsTheOldest() throws IOException {
        UUID[] ids = new UUID[13];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = UUID.randomUUID();
            // Pinning past twelve still returns true; the thirteenth pin pushes out the oldest,
            // ids[0].
            assertTrue(PinnedPlayersManager.togglePin(ids[i], "Pin" + i));
        }
        assertFalse(PinnedPlayersManager.isPinned(ids[0]));
        assertEquals(12, PinnedPlayersManager.getAllPinnedPlayers().size());
        // Toggling a pinned id unpins it and returns false.
        assertFalse(PinnedPlayersManager.togglePin(ids[5], "Pin5"));
        String file = Files.readString(Path.of("config", "invpeeker_pinned.json"));
        assertFalse(file.contains(ids[0].toString()) || file.contains(ids[5].toString()));
        assertTrue(file.contains(ids[1].toString()) && file.contains(ids[12].toString()));
    }
}
