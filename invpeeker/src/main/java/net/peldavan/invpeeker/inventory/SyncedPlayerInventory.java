/*
 * Holds a 41-slot copy of a target player's inventory for a viewer's menu. The constructor fills
 * it once, and every fifth getItem call copies the target's slots again, so reads can lag the
 * target by up to four calls. Writes and removals coming through the menu are dropped, and only
 * the sync path and setItemInternal reach the base container.
 */
package net.peldavan.invpeeker.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Lightweight inventory representation that mirrors another player's inventory.
 */
public class SyncedPlayerInventory extends SimpleContainer {
    private final ServerPlayer targetPlayer;
    private int syncCounter = 0;
    private static final int SYNC_INTERVAL = 5;

    public SyncedPlayerInventory(ServerPlayer targetPlayer) {
        // The size 41 must match the loop bound in syncFromPlayer, so change both together.
        super(41);
        this.targetPlayer = targetPlayer;
        syncFromPlayer();
    }

    @Override
    public ItemStack getItem(int slot) {
        // The counter increments before the modulo, so with SYNC_INTERVAL 5 the 5th, 10th and 15th
        // reads trigger a refresh.
        if (++syncCounter % SYNC_INTERVAL == 0) {
            syncFromPlayer();
        }
        return super.getItem(slot);
    }

    private void syncFromPlayer() {
        // A null or removed target leaves the last snapshot in place rather than clearing it.
        if (targetPlayer == null || targetPlayer.isRemoved()) {
            return;
        }

        for (int i = 0; i < 41; i++) {
            ItemStack playerStack = targetPlayer.getInventory().getItem(i);
            // This calls super.setItem because this class's own setItem ignores writes, and it
            // copies each stack so the mirror never shares a stack with the live inventory.
            super.setItem(i, playerStack.copy());
        }
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Prevent direct manipulation from the viewing player.
    }

    public void setItemInternal(int slot, ItemStack stack) {
        super.setItem(slot, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return targetPlayer != null && !targetPlayer.hasDisconnected();
    }
}
