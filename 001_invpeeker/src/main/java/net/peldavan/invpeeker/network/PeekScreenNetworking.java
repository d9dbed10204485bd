/*
 * Server-side handlers for viewing another online player's inventory. An open request looks up the
 * target, refuses self-views, records viewer-to-target in activePeekSessions, plays cues to the
 * target, notifies players within NOTIFY_RADIUS in the viewer's world, and opens a
 * PeekScreenHandler over a SyncedPlayerInventory. Closing that handler removes the record and
 * sends the closing cues. A separate request sends the asker the target's slots 0 through 40.
 */
package net.peldavan.invpeeker.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.peldavan.invpeeker.inventory.SyncedPlayerInventory;
import net.peldavan.invpeeker.screen.PeekScreenHandler;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_747;
import net.minecraft.server.MinecraftServer;

public class PeekScreenNetworking {
    /**
     * Keyed by viewer UUID, so each viewer has at most one entry and a new open replaces the
     * earlier target.
     */
    private static final Map<UUID, UUID> activePeekSessions = new ConcurrentHashMap<>();
    /**
     * Compared with method_5739 between each player in the world and the viewer.
     */
    private static final double NOTIFY_RADIUS = 30.0;
    
    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(OpenPeekScreenPayload.ID, (payload, context) -> {
            class_3222 viewer = context.player();
            // The target is looked up in the viewer's server player list; an unknown or offline
            // UUID gives null and the request is dropped without a reply.
            class_3222 target = getTargetPlayer(viewer, payload.targetUuid());
            
            if (target == null) return;
            if (!canPeek(viewer, target)) return;
            
            activePeekSessions.put(viewer.method_5667(), target.method_5667());
            
            notifyNearbyPlayers(viewer, true);
            notifyTargetWithSound(target, viewer, true);
            
            openPeekScreen(viewer, target);
        });
        
        ServerPlayNetworking.registerGlobalReceiver(RequestInventoryPayload.ID, (payload, context) -> {
            MinecraftServer server = context.server();
            if (server == null) return;
            
            class_3222 target = server.method_3760().method_14602(payload.targetUuid());
            if (target == null) return;
            
            // The array has fixed size 41 and is filled in slot order from index 0 through 40,
            // each slot passed through method_7972.
            class_1799[] inventory = new class_1799[41];
            for (int i = 0; i < 41; i++) {
                inventory[i] = target.method_31548().method_5438(i).method_7972();
            }
            
            ServerPlayNetworking.send(context.player(), new InventoryUpdatePayload(payload.targetUuid(), inventory));
        });
    }
    
    private static class_3222 getTargetPlayer(class_3222 viewer, UUID targetUuid) {
        return viewer.method_5682().method_3760().method_14602(targetUuid);
    }
    
    private static boolean canPeek(class_3222 viewer, class_3222 target) {
        // Self-views are the only case this check refuses.
        if (viewer.method_5667().equals(target.method_5667())) {
            return false;
        }
        return true;
    }
    
    private static void notifyTargetWithSound(class_3222 target, class_3222 viewer, boolean isStarting) {
        // isStarting picks one of two fixed sound pairs, each sent to the target with its own
        // volume and pitch.
        if (isStarting) {
            target.method_17356(class_3417.field_14952, class_3419.field_15248, 0.5f, 1.2f);
            target.method_17356(class_3417.field_15019, class_3419.field_15248, 0.3f, 1.5f);
        } else {
            target.method_17356(class_3417.field_15206, class_3419.field_15248, 0.4f, 1.2f);
            target.method_17356(class_3417.field_14941, class_3419.field_15248, 0.2f, 1.3f);
        }
    }
    
    private static void openPeekScreen(class_3222 viewer, class_3222 target) {
        // Create a synced inventory that stays in sync with the actual player inventory
        SyncedPlayerInventory syncedInventory = new SyncedPlayerInventory(target);
        
        // Store the target UUID in the title so we can handle clicks properly
        String titleWithUuid = "PEEK:" + target.method_5667();
        
        // An anonymous subclass lets the close override capture this viewer and target. super runs
        // first, then the session is removed and the closing notifications go out, mirroring the
        // order used when opening.
        viewer.method_17355(new class_747(
            (syncId, inv, player) -> new PeekScreenHandler(syncId, inv, syncedInventory, target) {
                // Override onClose to clean up when the viewer closes this specific screen handler
                @Override
                public void method_7595(class_1657 player) {
                    super.method_7595(player);
                    // Clean up when this viewer closes their view of the target
                    activePeekSessions.remove(viewer.method_5667());
                    notifyNearbyPlayers(viewer, false);
                    notifyTargetWithSound(target, viewer, false);
                }
            },
            class_2561.method_43470(titleWithUuid)
        ));
    }
    
    private static void notifyNearbyPlayers(class_3222 viewer, boolean isStarting) {
        ClientboundPeekUpdatePayload payload = new ClientboundPeekUpdatePayload(viewer.method_5667(), isStarting);
        
        // Only players in the viewer's current world are checked. The viewer is at distance 0 and
        // so also receives the payload.
        viewer.method_5682().method_3847(viewer.method_37908().method_27983())
            .method_18456().stream()
            .filter(player -> player.method_5739(viewer) <= NOTIFY_RADIUS)
            .forEach(player -> ServerPlayNetworking.send(player, payload));
    }
}
