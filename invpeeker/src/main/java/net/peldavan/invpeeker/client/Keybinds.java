/*
 * Registers two keyboard mappings in the gameplay category and polls them at the end of every
 * client tick. One opens the player list screen; the other sends an open-peek request for the
 * nearest other living player. Both act only while a player and a level exist. register must run
 * once during client init, because the tick handlers dereference the mapping fields it assigns.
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

public class Keybinds {

    private static KeyMapping playerList;
    private static KeyMapping quickPeek;

    public static void register() {
        playerList = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.invpeeker.player_list",
                InputConstants.Type.KEYBOARD,
                85, // U
                KeyMapping.Category.GAMEPLAY
        ));

        quickPeek = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.invpeeker.quick_peek",
                InputConstants.Type.KEYBOARD,
                89, // Y
                KeyMapping.Category.GAMEPLAY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // consumeClick is evaluated first, so a press made with no world loaded is still taken
            // from the queue and dropped rather than firing later; each call takes one queued
            // press, so several presses in one tick are handled over successive ticks.
            if (playerList.consumeClick() && client.player != null && client.level != null) openPlayerList(client);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (quickPeek.consumeClick() && client.player != null && client.level != null) quickPeek(client);
        });
    }

    private static void openPlayerList(@NotNull Minecraft client) {
        if (client.player != null) {
            client.gui.setScreen(new PlayerListScreen());
        }
    }

    private static void quickPeek(Minecraft client) {
        if (client.player == null || client.level == null) return;

        // Unlike the shift-use path, this path has no distance cap, so the target can be any
        // loaded player however far away.
        Player closestPlayer = null;
        // Starting at Float.MAX_VALUE lets the first candidate always win; the strict comparison
        // keeps the earlier player on a tie.
        float closestDistance = Float.MAX_VALUE;

        for (Player player : client.level.players()) {
            if (player == client.player) continue;
            if (!player.isAlive() || player.isRemoved()) continue;
            float distance = client.player.distanceTo(player);
            if (distance < closestDistance) {
                closestDistance = distance;
                closestPlayer = player;
            }
        }

        // Still null when no other living player is loaded, in which case nothing is sent.
        if (closestPlayer != null) {
            ClientPlayNetworking.send(new OpenPeekScreenPayload(closestPlayer.getUUID()));
        }
    }
}
