package net.peldavan.invpeeker.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Polls the key each client tick and opens the player list only while a player and world are
 * loaded.
 */
public class QuickPeekKeybind {
	private static class_304 quickPeekKey;
	
	public static void register() {
		quickPeekKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.invpeeker.quick_peek",
				class_3675.class_307.field_1668,
				85, // U key
				"category.invpeeker.general"
		));
		
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// A press registered while either is null is consumed here and does nothing.
			if (quickPeekKey.method_1436() && client.field_1724 != null && client.field_1687 != null) {
				performQuickPeek(client);
			}
		});
	}
	
	private static void performQuickPeek(class_310 client) {
		if (client.field_1724 != null) {
			client.method_1507(new PlayerListScreen());
		}
	}
}
