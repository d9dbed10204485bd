package net.peldavan.invpeeker.network;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.peldavan.invpeeker.inventory.SyncedPlayerInventory;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side handlers responsible for opening the peek screen and sending inventory updates.
 */
public class PeekScreenNetworking {

    private static final Map<UUID, UUID> activePeekSessions = new ConcurrentHashMap<>();

    public static void register() {
        ServerPlayNetworking.registerGlobalReceiver(OpenPeekScreenPayload.TYPE, (payload, context) -> {
            ServerPlayer viewer = context.player();
            MinecraftServer server = context.server();
            ServerPlayer target = server.getPlayerList().getPlayer(payload.targetUuid());
            if (target == null) return;
            if (!canPeek(viewer, target)) return;

            activePeekSessions.put(viewer.getUUID(), target.getUUID());
            openPeekScreen(viewer, target);
        });

        ServerPlayNetworking.registerGlobalReceiver(RequestInventoryPayload.TYPE, (payload, context) -> {
            ServerPlayer viewer = context.player();
            MinecraftServer server = context.server();
            if (server == null) return;
            ServerPlayer target = server.getPlayerList().getPlayer(payload.targetUuid());
            if (target == null) return;

            ItemStack[] inventory = new ItemStack[41];
            for (int i = 0; i < 41; i++) {
                inventory[i] = target.getInventory().getItem(i).copy();
            }
            ServerPlayNetworking.send(viewer, new InventoryUpdatePayload(payload.targetUuid(), inventory));
        });
    }

    private static boolean canPeek(ServerPlayer viewer, ServerPlayer target) {
        if (viewer.getUUID().equals(target.getUUID())) return false;
        return true;
    }

    private static void openPeekScreen(ServerPlayer viewer, ServerPlayer target) {
        SyncedPlayerInventory syncedInventory = new SyncedPlayerInventory(target);
        viewer.openMenu(new PeekMenuProvider(target, syncedInventory));
    }
}
