package net.peldavan.invpeeker.screen;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.MenuType;

/**
 * Central registry for screen handler types.
 */
public class ModScreenHandlers {

    /**
     * Registered in the static initializer, so this runs the first time the class is touched.
     */
    public static final MenuType<PeekScreenHandler> PEEK_SCREEN_HANDLER = Registry.register(
            BuiltInRegistries.MENU,
            Identifier.fromNamespaceAndPath("invpeeker", "peek_inventory"),
            new MenuType<>(PeekScreenHandler::new, null)
    );

    /**
     * Calling this during mod init loads the class and runs the registration above before the
     * registries are frozen.
     */
    public static void initialize() {
        // Ensure the class is loaded so registration happens during mod init.
    }
}
