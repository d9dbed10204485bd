/*
 * Records, per viewer UUID, the wall-clock time a peek started. A peek counts as over after
 * stopPeeking or after 30 seconds, whichever comes first. The concurrent map allows access from
 * more than one thread.
 */
package net.peldavan.invpeeker.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public class PeekManager {
    private static final Map<UUID, Long> activePeekers = new ConcurrentHashMap<>();
    private static final long PEEK_TIMEOUT_MS = 30_000;

    public static void startPeeking(Player viewer, Player target) {
        activePeekers.put(viewer.getUUID(), System.currentTimeMillis());
    }

    public static void stopPeeking(Player viewer) {
        activePeekers.remove(viewer.getUUID());
    }

    public static boolean isPeeking(Player player) {
        Long startTime = activePeekers.get(player.getUUID());
        if (startTime == null) return false;

        // Expired entries are removed here, on lookup. For example, a peek started at 1,000 ms and
        // checked at 31,001 ms gives 30,001 > 30,000, so it returns false.
        if (System.currentTimeMillis() - startTime > PEEK_TIMEOUT_MS) {
            activePeekers.remove(player.getUUID());
            return false;
        }

        return true;
    }
}
