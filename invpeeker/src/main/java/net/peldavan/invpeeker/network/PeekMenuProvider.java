/*
 * Builds the viewer's peek menu from the target and its mirrored inventory. The menu title is
 * "PEEK:" followed by the target's UUID, which PeekScreen parses on the client to find the target.
 * The returned handler subclass ends the peek session when the menu is removed.
 */
package net.peldavan.invpeeker.network;

import net.peldavan.invpeeker.inventory.SyncedPlayerInventory;
import net.peldavan.invpeeker.screen.PeekScreenHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.jetbrains.annotations.Nullable;

/**
 * Menu provider that embeds the target player's UUID for the client screen.
 */
public class PeekMenuProvider implements MenuProvider {
    private final ServerPlayer targetPlayer;
    private final SyncedPlayerInventory syncedInventory;

    public PeekMenuProvider(ServerPlayer targetPlayer, SyncedPlayerInventory syncedInventory) {
        this.targetPlayer = targetPlayer;
        this.syncedInventory = syncedInventory;
    }

    @Override
    public Component getDisplayName() {
        // This prefix must stay in step with the "PEEK:" check and substring(5) in PeekScreen.
        return Component.literal("PEEK:" + targetPlayer.getUUID());
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory inv, Player player) {
        return new PeekScreenHandler(syncId, inv, syncedInventory, targetPlayer) {
            // Ends the peek session when the viewer closes this menu
            @Override
            public void removed(Player viewer) {
                // Base cleanup runs first; the cast assumes the menu only closes server-side,
                // where the viewer is a ServerPlayer.
                super.removed(viewer);
                PeekScreenNetworking.endPeekSession((ServerPlayer) viewer, targetPlayer);
            }
        };
    }
}
