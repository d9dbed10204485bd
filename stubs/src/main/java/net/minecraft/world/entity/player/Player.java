// Stand-in for Minecraft's Player: an entity with an inventory, an open menu and a sneak state.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    /** The open menu, or null while none is. */
    public AbstractContainerMenu containerMenu;
    public boolean shiftKeyDown;

    public Player(String name, UUID uuid, double x, double y, double z) {
        super(name, uuid, x, y, z);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    /** Throws the stack into the world. */
    public void drop(ItemStack stack) {
        // This only prints; Minecraft spawns an item entity.
        System.out.println(getName().getString() + " drops " + stack);
    }
}
