/*
 * Sends a target's UUID and an array of item stacks from server to client. On the wire it is the
 * UUID, a VarInt count, then each stack through the optional item codec. The buffer constructor
 * reads the same fields in the same order, and CODEC pairs write with that constructor.
 */
package net.peldavan.invpeeker.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * Server -> Client packet containing serialized inventory contents.
 */
public record InventoryUpdatePayload(UUID targetUuid, ItemStack[] inventory) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<InventoryUpdatePayload> TYPE =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("invpeeker", "inventory_update"));

    public static final StreamCodec<RegistryFriendlyByteBuf, InventoryUpdatePayload> CODEC =
            StreamCodec.ofMember(InventoryUpdatePayload::write, InventoryUpdatePayload::new);

    public InventoryUpdatePayload(RegistryFriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the UUID is read before the stacks, matching
        // write.
        this(buf.readUUID(), readInventory(buf));
    }

    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeUUID(targetUuid);
        buf.writeVarInt(inventory.length);
        for (ItemStack stack : inventory) {
            // The optional codec accepts empty stacks, so empty slots travel as entries and array
            // positions stay aligned.
            ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
        }
    }

    private static ItemStack[] readInventory(RegistryFriendlyByteBuf buf) {
        // The array length comes from the count the sender wrote, not from a fixed slot total.
        int size = buf.readVarInt();
        ItemStack[] inv = new ItemStack[size];
        for (int i = 0; i < size; i++) {
            inv[i] = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
        }
        return inv;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
