/*
 * Opens and closes a peek on Steve and checks the sounds Steve hears at each step. It also checks
 * how many peek_update packets each player has received, counted by matching the identifier
 * against their received lists.
 */
package net.peldavan.invpeeker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.Identifier;
import net.peldavan.invpeeker.client.PeekManager;

/** Peek notifications to players within 30 blocks of the viewer, and sounds for the target. */
class NotificationTest extends GameTest {
    static final Identifier PEEK_UPDATE = Identifier.fromNamespaceAndPath("invpeeker", "peek_update");

    static long updates(String name) {
        return player(name).received.stream().filter(PEEK_UPDATE::equals).count();
    }

    @Test
    void openingAndClosingAPeekIsToldNearbyAndHeardByTheTarget() {
        // Near's offset (20, 20) is about 28.3 blocks long, inside 30, while Far's (31, 0) is 31,
        // outside it.
        run("join Steve 3 0", "join Near 20 20", "join Far 31 0", "use Steve shift");
        assertTrue(PeekManager.isPeeking(GAME.player));
        assertEquals(List.of("sound minecraft:block.ender_chest.open volume 0.5 pitch 1.2 to Steve",
                "sound minecraft:entity.illusioner.prepare_blindness volume 0.3 pitch 1.5 to Steve"), player("Steve").heard);
        assertEquals(1, updates("Near"));
        run("esc");
        assertFalse(PeekManager.isPeeking(GAME.player));
        assertEquals(List.of("sound minecraft:block.ender_chest.close volume 0.4 pitch 1.2 to Steve",
                "sound minecraft:entity.illusioner.mirror_move volume 0.2 pitch 1.3 to Steve"), player("Steve").heard.subList(2, 4));
        assertEquals(2, updates("Near"));
        // Steve, the target, gets one update for the open and one for the close, like Near.
        assertEquals(2, updates("Steve"));
        assertEquals(0, updates("Far"));
    }
}
