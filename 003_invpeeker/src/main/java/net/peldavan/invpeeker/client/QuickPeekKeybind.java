/*
 * Registers a keybinding (default U) that opens PlayerListScreen when pressed in game.
 */
package net.peldavan.invpeeker.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public class QuickPeekKeybind {
    private static class_304 quickPeekKey;

    public static void register() {
        quickPeekKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.invpeeker.quick_peek",
                class_3675.class_307.field_1668,
                85, // Default: U
                class_304.class_11900.field_62558
        ));

        // Register tick event to check if key is pressed
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Checked at the end of each client tick, and only while both a player and a world are
            // present.
            if (quickPeekKey.method_1436() && client.field_1724 != null && client.field_1687 != null) {
                performQuickPeek(client);
            }
        });
    }

    private static void performQuickPeek(class_310 client) {
        // Open the player list screen
        if (client.field_1724 != null) {
            client.method_1507(new PlayerListScreen());
        }
    }
}
