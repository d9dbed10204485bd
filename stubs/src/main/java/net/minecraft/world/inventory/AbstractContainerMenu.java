// Stand-in for Minecraft's AbstractContainerMenu: the slots of an open menu, the stack carried by the
// mouse, and the click rules (pick up, place, merge, swap, shift-click, drop outside).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** A stack still carried when the menu closes goes back into the player's inventory. */
    public void removed(Player player) {
        // Here only an empty hotbar or main slot takes it; Minecraft first merges it into matching
        // stacks, and drops it for a dead or disconnected player.
        if (!carried.isEmpty() && !player.getInventory().add(carried)) player.drop(carried);
        carried = ItemStack.EMPTY;
    }

    /** slotIndex -999 is a click outside the menu, -1 one on no slot; button 0 is left, 1 right. */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        if (input == ContainerInput.QUICK_MOVE) {
            // Calls quickMoveStack once; Minecraft repeats it while it returns a non-empty stack
            // of the item still in the slot.
            if (slotIndex >= 0 && slots.get(slotIndex).mayPickup(player)) quickMoveStack(player, slotIndex);
            return;
        }
        if (slotIndex == -999) {
            if (!carried.isEmpty()) player.drop(carried.split(button == 0 ? carried.getCount() : 1));
            return;
        }
        if (slotIndex < 0) return;
        Slot slot = slots.get(slotIndex);
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty() && slot.mayPlace(carried)) {
                slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                carried = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    int moved = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried) - inSlot.getCount());
                    if (moved > 0) {
                        inSlot.grow(moved);
                        carried.shrink(moved);
                        slot.setChanged();
                    }
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    slot.set(carried);
                    carried = inSlot;
                }
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }
}
