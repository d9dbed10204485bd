/*
 * Client-to-server request that carries only a target UUID. The server answers with an
 * InventoryUpdatePayload holding copies of that player's 41 slots.
 */
package net.peldavan.invpeeker.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server packet that asks for a target player's inventory contents.
 */
public record RequestInventoryPayload(UUID targetUuid) implements CustomPacketPayload {

    /**
     * The path differs from open_peek_screen, so the two requests reach separate receivers.
     */
    public static final CustomPacketPayload.Type<RequestInventoryPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("invpeeker", "request_inventory"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RequestInventoryPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> buf.writeUUID(payload.targetUuid()),
                    buf -> new RequestInventoryPayload(buf.readUUID())
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
