/*
 * Tells a client that a given player has started or stopped peeking. The server calls send with
 * the target player's connection. The client must call register once, so that each incoming
 * payload looks up the viewer in the loaded level and updates PeekManager.
 */
package net.peldavan.invpeeker.network;

import java.util.UUID;

import net.peldavan.invpeeker.client.PeekManager;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class PeekUpdateS2CPacket {
	public static final Identifier ID = Identifier.fromNamespaceAndPath("invpeeker", "peek_update");
	
	/**
	 * ClientboundPeekUpdatePayload's codec writes the UUID first, then the boolean.
	 */
	public static void send(ServerPlayer player, UUID viewerUuid, boolean isStarting) {
		ServerPlayNetworking.send(player, new ClientboundPeekUpdatePayload(viewerUuid, isStarting));
	}
	
	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(ClientboundPeekUpdatePayload.ID, (payload, context) -> {
			// Read on the network thread, apply on the client thread
			UUID viewerUuid = payload.viewerUuid();
			boolean isStarting = payload.isStarting();
			Minecraft client = context.client();
			
			// The level and PeekManager are touched only on the client thread, so the work is
			// queued with execute; with no level loaded, or the viewer absent from it, the update
			// is dropped.
			client.execute(() -> {
				if (client.level != null) {
					Player viewer = client.level.getPlayerByUUID(viewerUuid);
					if (viewer != null) {
						if (isStarting) {
							PeekManager.startPeeking(viewer, null);
						} else {
							PeekManager.stopPeeking(viewer);
						}
					}
				}
			});
		});
	}
	
}
