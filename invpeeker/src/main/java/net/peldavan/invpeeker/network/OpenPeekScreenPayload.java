/*
 * Client-to-server request naming, by UUID, the player whose inventory the sender wants to view.
 * The codec writes and reads only that UUID, and PeekScreenNetworking registers the receiver for
 * TYPE.
 */
package net.peldavan.invpeeker.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Client -> Server packet requesting the peek screen for a player.
 */
public record OpenPeekScreenPayload(UUID targetUuid) implements CustomPacketPayload {

    /**
     * The sender and the receiver resolve this channel by the same namespace and path.
     */
    public static final CustomPacketPayload.Type<OpenPeekScreenPayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("invpeeker", "open_peek_screen"));

    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPeekScreenPayload> CODEC =
            StreamCodec.of(
                    (buf, value) -> buf.writeUUID(value.targetUuid),
                    buf -> new OpenPeekScreenPayload(buf.readUUID())
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
