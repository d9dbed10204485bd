// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection. It keeps the
// tab list, and opens, fills and clicks menus against the integrated server's menu.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Map<UUID, PlayerInfo> playerInfos = new LinkedHashMap<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return playerInfos.values();
    }

    public PlayerInfo getPlayerInfo(UUID uuid) {
        return playerInfos.get(uuid);
    }

    public void addPlayerInfo(PlayerInfo info) {
        playerInfos.put(info.getProfile().id(), info);
    }

    public void removePlayerInfo(UUID uuid) {
        playerInfos.remove(uuid);
    }

    /** The server opened a menu: build the client's own through its type, fill it and show its screen. */
    public void openScreen(AbstractContainerMenu serverMenu, Component title) {
        AbstractContainerMenu menu = serverMenu.getType().create(serverMenu.containerId, minecraft.player.getInventory());
        minecraft.player.containerMenu = menu;
        syncMenu(serverMenu);
        minecraft.gui.setScreen(MenuScreens.create(serverMenu.getType(), menu, minecraft.player.getInventory(), title));
    }

    /** Copies every slot's stack and the carried stack of the server's menu into the client's. */
    public void syncMenu(AbstractContainerMenu serverMenu) {
        AbstractContainerMenu menu = minecraft.player.containerMenu;
        if (menu == null || menu.containerId != serverMenu.containerId) return;
        for (int i = 0; i < serverMenu.slots.size(); i++) {
            menu.slots.get(i).set(serverMenu.slots.get(i).getItem().copy());
        }
        menu.setCarried(serverMenu.getCarried().copy());
    }

    /** A click on the client's menu, carried out on the server's menu. */
    public void sendContainerClick(int containerId, int slotIndex, int button, ContainerInput input) {
        ServerPlayer player = minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID());
        if (player.containerMenu == null || player.containerMenu.containerId != containerId) return;
        player.containerMenu.clicked(slotIndex, button, input, player);
        player.sendToClient();
    }
}
