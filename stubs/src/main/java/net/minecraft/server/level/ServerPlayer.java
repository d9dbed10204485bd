// Stand-in for Minecraft's ServerPlayer: a player on the server. Only the local user's has a game
// client (client); what is sent to the others is recorded in received and goes no further.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** The game client playing this player, or null for a player without one here. */
    public final Minecraft client;
    /** The id of every payload sent to this player, in order. */
    public final List<Identifier> received = new ArrayList<>();
    /** Every sound played to this player, as printed. */
    public final List<String> heard = new ArrayList<>();
    private boolean disconnected;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, Minecraft client, String name, UUID uuid, double x, double z) {
        super(name, uuid, x, 0, z);
        this.server = server;
        this.client = client;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The level this player is in: the server's one world. */
    public ServerLevel level() {
        return server.overworld();
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    public void disconnect() {
        doCloseContainer();
        disconnected = true;
        setRemoved();
        server.getPlayerList().getPlayers().remove(this);
    }

    /**
     * Prints and records the sound, where the game sends it to this player's client alone.
     */
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        String line = String.format("sound %s volume %.1f pitch %.1f to %s", sound.location(), volume, pitch, getName().getString());
        heard.add(line);
        System.out.println(line);
    }

    /** Builds the menu on the server and has the client show it. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        if (BuiltInRegistries.MENU.getKey(menu.getType()) == null) {
            throw new IllegalStateException("Menu type is not registered: " + menu.getType());
        }
        containerMenu = menu;
        if (client != null) client.getConnection().openScreen(menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    /** Closes the menu on the server alone, as when the client has said it closed it. */
    public void doCloseContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        if (menu != null) menu.removed(this);
    }

    /** Closes the menu on both sides. */
    public void closeContainer() {
        doCloseContainer();
        if (client != null) client.player.clientSideCloseContainer();
    }

    /** Copies the inventory and the open menu's contents to this player's client. */
    public void sendToClient() {
        if (client == null) return;
        for (int i = 0; i < getInventory().getContainerSize(); i++) {
            client.player.getInventory().setItem(i, getInventory().getItem(i).copy());
        }
        if (containerMenu != null) client.getConnection().syncMenu(containerMenu);
    }
}
