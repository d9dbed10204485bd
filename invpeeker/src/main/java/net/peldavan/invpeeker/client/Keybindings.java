/*
 * Registers two keyboard shortcuts and checks them at the end of every client tick. The U key
 * opens the player list screen locally. The Y key finds the nearest other living player and asks
 * the server to open a peek screen for that player's UUID. register must run before any tick,
 * because the tick callbacks read the static mappings it assigns.
 */
package net.peldavan.invpeeker.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.peldavan.invpeeker.network.OpenPeekScreenPayload;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class Keybindings {
    private static KeyMapping playerList;
    private static KeyMapping quickPeek;

    public static void register() {
        // Default keys: 85 = U, 89 = Y
        playerList = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.invpeeker.player_list", InputConstants.Type.KEYBOARD, 85, KeyMapping.Category.GAMEPLAY)
        );
        quickPeek = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.invpeeker.quick_peek", InputConstants.Type.KEYBOARD, 89, KeyMapping.Category.GAMEPLAY)
        );

        // consumeClick takes one queued press per tick, so extra presses fire on later ticks. A
        // press is consumed even when no world is loaded, so it is simply dropped.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (playerList.consumeClick()) {
                if (client.player == null || client.level == null) return;
                openPlayerList(client);
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (quickPeek.consumeClick()) {
                if (client.player == null || client.level == null) return;
                quickPeek(client);
            }
        });
    }

    private static void openPlayerList(@NotNull Minecraft client) {
        if (client.player != null) client.gui.setScreen(new PlayerListScreen());
    }

    // Asks the server to open a peek screen for the nearest other living player
    private static void quickPeek(Minecraft client) {
        if (client.player == null || client.level == null) return;

        Player closestPlayer = null;
        // Starting at Float.MAX_VALUE lets the first eligible player always win. The strict
        // less-than keeps the earlier-listed player on ties.
        float closestDistance = Float.MAX_VALUE;

        for (Player player : client.level.players()) {
            // Players who are dead or removed from the level are skipped, so they cannot be
            // picked.
            if (player == client.player || !player.isAlive() || player.isRemoved()) continue;

            float distance = client.player.distanceTo(player);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestPlayer = player;
            }
        }

        // When the level holds no other eligible player, no packet is sent.
        if (closestPlayer != null) {
            ClientPlayNetworking.send(new OpenPeekScreenPayload(closestPlayer.getUUID()));
        }
    }
}
