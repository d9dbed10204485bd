// Stand-in for Minecraft's ClientLevel: the client's copy of the world, holding the local player
// and the other joined players.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public List<Player> players() {
        return players;
    }
}
