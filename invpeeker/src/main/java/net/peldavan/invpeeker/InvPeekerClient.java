/*
 * Registers the client-side pieces and hooks two network paths. It sets up the screen factory for
 * the peek menu type, the key mappings, the pinned-inventory HUD overlay and a packet receiver.
 * Shift-using another player within 10 blocks sends an open-peek request carrying the target's
 * UUID, and inventory updates from the server are passed into the overlay's cache.
 */
package net.peldavan.invpeeker;

import net.peldavan.invpeeker.client.Keybinds;
import net.peldavan.invpeeker.client.PinnedInventoryOverlay;
import net.peldavan.invpeeker.network.InventoryUpdatePayload;
import net.peldavan.invpeeker.network.OpenPeekScreenPayload;
import net.peldavan.invpeeker.network.PeekUpdateS2CPacket;
import net.peldavan.invpeeker.screen.ModScreenHandlers;
import net.peldavan.invpeeker.screen.PeekScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

@Environment(EnvType.CLIENT)
public class InvPeekerClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        MenuScreens.register(ModScreenHandlers.PEEK_SCREEN_HANDLER, PeekScreen::new);
        Keybinds.register();
        PinnedInventoryOverlay.register();
        PeekUpdateS2CPacket.register();
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // The callback is invoked on both logical sides; only the client side sends the
            // request, so the server side returns PASS and the normal interaction continues.
            if (!world.isClientSide()) return InteractionResult.PASS;

            if (player.isShiftKeyDown() && entity instanceof Player target) {
                // Targets further than 10 blocks fall through to PASS, so the ordinary entity
                // interaction runs instead of a peek.
                if (player.distanceTo(target) <= 10.0f) {
                    ClientPlayNetworking.send(new OpenPeekScreenPayload(target.getUUID()));
                    // SUCCESS cancels further processing of this interaction, so the shift-click
                    // does not also act on the target.
                    return InteractionResult.SUCCESS;
                }
            }
            return InteractionResult.PASS;
        });
        ClientPlayNetworking.registerGlobalReceiver(InventoryUpdatePayload.TYPE,
                (payload, context) -> {
                    // execute schedules the cache write as a task on the client's main thread, the
                    // same thread that renders the overlay reading that cache.
                    context.client().execute(() -> {
                        PinnedInventoryOverlay.updateInventory(payload.targetUuid(), payload.inventory());
                    });
                });
    }
}
