// Stand-in for Minecraft's integrated server: its player list, its one level and the menu updates
// of each tick.
package net.minecraft.server;

import java.util.ArrayList;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * Only the overworld exists here, unlike the game's three dimensions.
     */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return dimension.equals(overworld.dimension()) ? overworld : null;
    }

    /** Closes each menu that is no longer valid and sends the others' contents to the client. */
    public void tick() {
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            }
            player.sendToClient();
        }
    }
}
