package net.peldavan.invpeeker.network;

import java.util.UUID;

import net.peldavan.invpeeker.client.PeekManager;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class PeekUpdateS2CPacket {
	public static final class_2960 ID = new class_2960("invpeeker", "peek_update");
	
	/**
	 * Field order must match the reader: UUID first, then the boolean.
	 */
	public static void send(class_3222 player, UUID viewerUuid, boolean isStarting) {
		class_2540 buf = PacketByteBufs.create();
		buf.method_10797(viewerUuid);
		buf.method_52964(isStarting);
		
		ServerPlayNetworking.send(player, ID, buf);
	}
	
	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(ID, (client, handler, buf, responseSender) -> {
			// Read on the network thread, apply on the client thread
			UUID viewerUuid = buf.method_10790();
			boolean isStarting = buf.readBoolean();
			
			// Applied on the client thread because world and peek state are touched there.
			client.execute(() -> {
				if (client.field_1687 != null) {
					// The viewer is looked up in the loaded world; an unknown or out-of-range UUID
					// is silently ignored.
					class_1657 viewer = client.field_1687.method_18470(viewerUuid);
					if (viewer != null) {
						if (isStarting) {
							// No second argument is sent, so null is passed.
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
