// Stand-in for Minecraft's player Inventory: 41 slots, 0-8 hotbar, 9-35 main, 36-39 boots,
// leggings, chestplate, helmet, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        super(41);
        this.player = player;
    }

    /** Puts the stack into the first empty hotbar or main slot; false when there is none. */
    public boolean add(ItemStack stack) {
        // Unlike Minecraft's Inventory.add, this never merges into a matching stack first.
        for (int i = 0; i < 36; i++) {
            if (getItem(i).isEmpty()) {
                setItem(i, stack);
                return true;
            }
        }
        return false;
    }
}
