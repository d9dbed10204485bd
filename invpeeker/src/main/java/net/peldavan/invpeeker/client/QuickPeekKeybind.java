/*
 * Binds a keyboard key, defaulting to U, that opens a PlayerListScreen during play; register must
 * run once at client setup to create the mapping and its tick check.
 */
package net.peldavan.invpeeker.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public class QuickPeekKeybind {
	private static KeyMapping quickPeekKey;
	
	public static void register() {
		quickPeekKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
				"key.invpeeker.quick_peek",
				InputConstants.Type.KEYBOARD,
				85, // U key
				KeyMapping.Category.GAMEPLAY
		));
		
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// consumeClick runs first, so a pending press is used up each tick even with no world
			// loaded, rather than opening the screen later.
			if (quickPeekKey.consumeClick() && client.player != null && client.level != null) {
				performQuickPeek(client);
			}
		});
	}
	
	private static void performQuickPeek(Minecraft client) {
		if (client.player != null) {
			client.gui.setScreen(new PlayerListScreen());
		}
	}
}
