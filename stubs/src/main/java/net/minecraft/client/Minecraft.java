// Stand-in for Minecraft's game client: the local player, the client level, the connection to the
// integrated server, the open screen, the font and the window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    private final Window window = new Window();
    private ClientPacketListener connection;
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins the integrated server's world as the given local player. */
    public void joinWorld(MinecraftServer server, LocalPlayer player) {
        this.singleplayerServer = server;
        this.connection = new ClientPacketListener(this);
        this.level = new ClientLevel();
        this.player = player;
        level.players().add(player);
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public Window getWindow() {
        return window;
    }

    /** Runs the task on the client thread, which is the thread of the whole stand-in game. */
    public void execute(Runnable task) {
        task.run();
    }
}
