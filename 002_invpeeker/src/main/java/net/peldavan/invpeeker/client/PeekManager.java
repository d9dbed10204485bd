package net.peldavan.invpeeker.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;

public class PeekManager {
    /**
     * Concurrent map, so ticks and packet handlers on different threads can read and write it
     * without extra locking.
     */
    private static final Map<UUID, Long> activePeekers = new ConcurrentHashMap<>();
    private static final long PEEK_TIMEOUT_MS = 30_000;

    public static void startPeeking(class_1657 viewer, class_1657 target) {
        activePeekers.put(viewer.method_5667(), System.currentTimeMillis());
    }

    public static void stopPeeking(class_1657 viewer) {
        activePeekers.remove(viewer.method_5667());
    }

    public static boolean isPeeking(class_1657 player) {
        Long startTime = activePeekers.get(player.method_5667());
        if (startTime == null) return false;

        // An entry older than 30 000 ms counts as expired and is removed on read; an entry never
        // read again stays in the map.
        if (System.currentTimeMillis() - startTime > PEEK_TIMEOUT_MS) {
            activePeekers.remove(player.method_5667());
            return false;
        }

        return true;
    }
}
