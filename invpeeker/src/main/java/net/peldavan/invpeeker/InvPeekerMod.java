/*
 * Common entry point run on both sides. It loads the config first, then registers codecs for two
 * serverbound and two clientbound payload types. The payload types are registered before the menu
 * type and the server-side handlers, so every packet type is known before anything sends or
 * receives it.
 */
package net.peldavan.invpeeker;

import net.peldavan.invpeeker.config.ConfigManager;
import net.peldavan.invpeeker.network.ClientboundPeekUpdatePayload;
import net.peldavan.invpeeker.network.InventoryUpdatePayload;
import net.peldavan.invpeeker.network.OpenPeekScreenPayload;
import net.peldavan.invpeeker.network.PeekScreenNetworking;
import net.peldavan.invpeeker.network.RequestInventoryPayload;
import net.peldavan.invpeeker.screen.ModScreenHandlers;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvPeekerMod implements ModInitializer {
    /**
     * Also used as the logger name, so log lines from this mod carry this tag.
     */
    public static final String MOD_ID = "invpeeker";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Inventory Peeker initializing...");
        ConfigManager.loadConfig();

        // Fabric rejects sending or registering a receiver for a payload type that has not been
        // registered, so these registrations must run before the client initializer uses these
        // types.
        PayloadTypeRegistry.serverboundPlay().register(OpenPeekScreenPayload.TYPE, OpenPeekScreenPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(RequestInventoryPayload.TYPE, RequestInventoryPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(InventoryUpdatePayload.TYPE, InventoryUpdatePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundPeekUpdatePayload.ID, ClientboundPeekUpdatePayload.CODEC);
        ModScreenHandlers.initialize();
        PeekScreenNetworking.register();

        LOGGER.info("Inventory Peeker initialized successfully!");
    }
}
