package net.peldavan.invpeeker.client;

import net.peldavan.invpeeker.network.OpenPeekScreenPayload;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.jetbrains.annotations.NotNull;

/**
 * Both bindings use the same category and are stored so the tick handlers can poll them after
 * registration.
 */
public class Keybindings {
    private static class_304 playerList;
    private static class_304 quickPeek;

    public static void register() {
        // Default keys: 85 = U, 89 = Y
        playerList = KeyBindingHelper.registerKeyBinding(
                new class_304("key.invpeeker.player_list", class_3675.class_307.field_1668, 85, class_304.class_11900.field_62558)
        );
        quickPeek = KeyBindingHelper.registerKeyBinding(
                new class_304("key.invpeeker.quick_peek", class_3675.class_307.field_1668, 89, class_304.class_11900.field_62558)
        );

        // Runs once per client tick; each queued key press opens the list while a player and world
        // are loaded.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (playerList.method_1436()) {
                if (client.field_1724 == null || client.field_1687 == null) return;
                openPlayerList(client);
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // A press made with no player or world is consumed and dropped, not saved for later.
            if (quickPeek.method_1436()) {
                if (client.field_1724 == null || client.field_1687 == null) return;
                quickPeek(client);
            }
        });
    }

    private static void openPlayerList(@NotNull class_310 client) {
        if (client.field_1724 != null) client.method_1507(new PlayerListScreen());
    }

    // Asks the server to open a peek screen for the nearest other living player
    private static void quickPeek(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null) return;

        class_1657 closestPlayer = null;
        float closestDistance = Float.MAX_VALUE;

        // Only players the client's world currently tracks can be chosen, so the search never
        // reaches players beyond that set.
        for (class_1657 player : client.field_1687.method_18456()) {
            // Skips the local player and anyone dead or removed, so the request never names the
            // viewer or a stale entity.
            if (player == client.field_1724 || !player.method_5805() || player.method_31481()) continue;

            float distance = client.field_1724.method_5739(player);
            // Strict less-than keeps the first player found when distances tie.
            if (distance < closestDistance) {
                closestDistance = distance;
                closestPlayer = player;
            }
        }

        // With no other eligible player, nothing is sent.
        if (closestPlayer != null) {
            ClientPlayNetworking.send(new OpenPeekScreenPayload(closestPlayer.method_5667()));
        }
    }
}
