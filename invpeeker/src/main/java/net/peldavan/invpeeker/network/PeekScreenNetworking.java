/*
 * Registers two server receivers and keeps a map from each viewer's UUID to its target's UUID. An
 * open request looks up the target and refuses self-peeks. It then records the session, notifies
 * players near the viewer, plays sounds to the target and opens the menu. Closing the menu calls
 * endPeekSession, which removes the entry and sends the closing notices. A separate inventory
 * request answers with a one-off copy of the target's 41 slots and does not touch the session map.
 */
package net.peldavan.invpeeker.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.peldavan.invpeeker.inventory.SyncedPlayerInventory;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side handlers responsible for opening the peek screen and sending inventory updates.
 */
public class PeekScreenNetworking {

    /**
     * The map is keyed by viewer, so a viewer's second open request replaces its earlier entry.
     */
    private static final Map<UUID, UUID> activePeekSessions = new ConcurrentHashMap<>();
    private static final double NOTIFY_RADIUS = 30.0;

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(OpenPeekScreenPayload.TYPE, (payload, context) -> {
            ServerPlayer viewer = context.player();
            MinecraftServer server = context.server();
            ServerPlayer target = server.getPlayerList().getPlayer(payload.targetUuid());
            // If the UUID names no online player the lookup gives null and the request is dropped
            // without a reply.
            if (target == null) return;
            if (!canPeek(viewer, target)) return;

            // The session is recorded before the menu opens, so endPeekSession always finds an
            // entry for a menu opened here.
            activePeekSessions.put(viewer.getUUID(), target.getUUID());

            notifyNearbyPlayers(viewer, true);
            notifyTargetWithSound(target, viewer, true);

            openPeekScreen(viewer, target);
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestInventoryPayload.TYPE, (payload, context) -> {
            ServerPlayer viewer = context.player();
            MinecraftServer server = context.server();
            if (server == null) return;
            ServerPlayer target = server.getPlayerList().getPlayer(payload.targetUuid());
            if (target == null) return;

            // Each stack is copied so the payload holds no live stack of the target.
            ItemStack[] inventory = new ItemStack[41];
            for (int i = 0; i < 41; i++) {
                inventory[i] = target.getInventory().getItem(i).copy();
            }
            ServerPlayNetworking.send(viewer, new InventoryUpdatePayload(payload.targetUuid(), inventory));
        });
    }

    private static boolean canPeek(ServerPlayer viewer, ServerPlayer target) {
        // Self-peeking is the only refusal; any other online player passes.
        if (viewer.getUUID().equals(target.getUUID())) return false;
        return true;
    }

    private static void notifyTargetWithSound(ServerPlayer target, ServerPlayer viewer, boolean isStarting) {
        if (isStarting) {
            // playNotifySound plays only to the target; the opening pair is louder than the
            // closing pair.
            target.playNotifySound(SoundEvents.ENDER_CHEST_OPEN, SoundSource.PLAYERS, 0.5f, 1.2f);
            target.playNotifySound(SoundEvents.ILLUSIONER_PREPARE_BLINDNESS, SoundSource.PLAYERS, 0.3f, 1.5f);
        } else {
            target.playNotifySound(SoundEvents.ENDER_CHEST_CLOSE, SoundSource.PLAYERS, 0.4f, 1.2f);
            target.playNotifySound(SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 0.2f, 1.3f);
        }
    }

    /**
     * Called when the viewer's peek menu closes on the server.
     */
    static void endPeekSession(ServerPlayer viewer, ServerPlayer target) {
        activePeekSessions.remove(viewer.getUUID());
        notifyNearbyPlayers(viewer, false);
        notifyTargetWithSound(target, viewer, false);
    }

    private static void notifyNearbyPlayers(ServerPlayer viewer, boolean isStarting) {
        // Only players in the viewer's dimension are checked, within an inclusive radius of 30.
        // The viewer is at distance 0, so the viewer is notified too.
        viewer.getServer().getLevel(viewer.level().dimension())
            .players().stream()
            .filter(player -> player.distanceTo(viewer) <= NOTIFY_RADIUS)
            .forEach(player -> PeekUpdateS2CPacket.send(player, viewer.getUUID(), isStarting));
    }

    private static void openPeekScreen(ServerPlayer viewer, ServerPlayer target) {
        // A new mirror is built on each open, so each menu has its own snapshot and sync counter.
        SyncedPlayerInventory syncedInventory = new SyncedPlayerInventory(target);
        viewer.openMenu(new PeekMenuProvider(target, syncedInventory));
    }
}
