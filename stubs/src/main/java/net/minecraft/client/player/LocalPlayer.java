// Stand-in for Minecraft's LocalPlayer: the client's copy of the local user's player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, String name, UUID uuid) {
        super(name, uuid, 0, 0, 0);
        this.minecraft = minecraft;
    }

    /** Tells the server the menu closed, then closes it here. */
    public void closeContainer() {
        minecraft.getSingleplayerServer().getPlayerList().getPlayer(getUUID()).doCloseContainer();
        clientSideCloseContainer();
    }

    /** Closes the screen, whose removal closes the client's menu. */
    public void clientSideCloseContainer() {
        minecraft.gui.setScreen(null);
        containerMenu = null;
    }
}
