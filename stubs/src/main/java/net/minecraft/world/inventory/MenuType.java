// Stand-in for Minecraft's MenuType: builds the client's copy of a menu of that type.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }

    private final MenuSupplier<T> constructor;

    /** requiredFeatures is the game's FeatureFlagSet; the stand-in has no feature flags. */
    public MenuType(MenuSupplier<T> constructor, Object requiredFeatures) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) {
        return constructor.create(containerId, inventory);
    }
}
