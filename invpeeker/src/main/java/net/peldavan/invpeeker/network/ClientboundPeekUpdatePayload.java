/*
 * A network payload carrying a viewer's UUID and whether that viewer's peek is starting (true) or
 * ending (false), sent under the invpeeker:peek_update type id.
 */
package net.peldavan.invpeeker.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClientboundPeekUpdatePayload(UUID viewerUuid, boolean isStarting) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ClientboundPeekUpdatePayload> ID = new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("invpeeker", "peek_update"));
    /**
     * The writer and the reader must use the same field order: a 16-byte UUID, then one boolean
     * byte. Changing one side alone would misread every packet.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundPeekUpdatePayload> CODEC = StreamCodec.ofMember((value, buf) -> {
        buf.writeUUID(value.viewerUuid);
        buf.writeBoolean(value.isStarting);
    }, buf -> new ClientboundPeekUpdatePayload(buf.readUUID(), buf.readBoolean()));

    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
