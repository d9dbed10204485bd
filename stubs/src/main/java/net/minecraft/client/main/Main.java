// Stand-in for the game's launcher: boots the loader (the mods' main, then client entrypoints), starts
// the integrated server, joins the local player at (0, 0, 0), then plays the commands read from
// standard input, one a line. After each command it runs one tick (client, then server) and draws one
// frame offscreen. It prints the open screen's title when that changes, each sound played to a player
// (ServerPlayer prints those) and a short error for a command it cannot carry out.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Main {
    private static final Minecraft GAME = Minecraft.getInstance();
    private static MinecraftServer server;
    private static int mouseX, mouseY;
    private static String shownScreen;
    /** The last frame drawn. */
    public static GuiGraphicsExtractor frame;

    /**
     * Of the launcher's options only --username is read, and a trailing --username with no value
     * is ignored. The game is then driven only by lines on standard input.
     */
    public static void main(String[] args) throws IOException {
        String username = "Player";
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--username")) username = args[i + 1];
        }
        boot(username);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            int comment = line.indexOf('#');
            line = (comment < 0 ? line : line.substring(0, comment)).trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            run(line);
        }
    }

    public static void boot(String username) {
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        server = new MinecraftServer();
        UUID uuid = offlineUuid(username);
        GAME.joinWorld(server, new LocalPlayer(GAME, username, uuid));
        server.getPlayerList().getPlayers().add(new ServerPlayer(server, GAME, username, uuid, 0, 0));
        GAME.getConnection().addPlayerInfo(new PlayerInfo(new GameProfile(uuid, username), 0));
        draw();
    }

    /** Carries out one command, then runs one tick and draws one frame. */
    public static void run(String line) {
        try {
            command(line.split("\\s+"));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("error: " + (e.getMessage() != null ? e.getMessage() : "bad command: " + line));
        }
        // The game never ticks on its own clock. Exactly one client tick (the end-of-tick
        // listeners) and one server tick follow each command, even one that failed.
        tick();
        draw();
        Screen screen = GAME.gui.screen;
        String shown = screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
        if (!Objects.equals(shown, shownScreen)) System.out.println("screen: " + shown);
        shownScreen = shown;
    }

    private static void command(String[] words) {
        Screen screen = GAME.gui.screen;
        switch (words[0]) {
            case "join" -> {
                String name = words[1];
                if (server.getPlayerList().getPlayerByName(name) != null) throw new IllegalArgumentException(name + " is already on");
                double x = Double.parseDouble(words[2]), z = Double.parseDouble(words[3]);
                int ping = words.length > 4 ? Integer.parseInt(words[4]) : 50;
                UUID uuid = offlineUuid(name);
                // Another player joins with a null client and goes straight onto the server list,
                // the tab list and the client level, with no connection or login.
                server.getPlayerList().getPlayers().add(new ServerPlayer(server, null, name, uuid, x, z));
                GAME.getConnection().addPlayerInfo(new PlayerInfo(new GameProfile(uuid, name), ping));
                GAME.level.players().add(new Player(name, uuid, x, 0, z));
            }
            case "leave" -> {
                ServerPlayer player = serverPlayer(words[1]);
                if (player.client != null) throw new IllegalArgumentException("the local player cannot leave");
                player.disconnect();
                GAME.getConnection().removePlayerInfo(player.getUUID());
                Player copy = GAME.level.getPlayerByUUID(player.getUUID());
                copy.setRemoved();
                GAME.level.players().remove(copy);
            }
            case "give" -> {
                ServerPlayer player = words[1].equals("me") ? serverPlayer(GAME.player.getName().getString()) : serverPlayer(words[1]);
                Item item = Items.byId(words[2]);
                if (item == null || item == Items.AIR) throw new IllegalArgumentException("unknown item " + words[2]);
                ItemStack stack = new ItemStack(item, words.length > 3 ? Integer.parseInt(words[3]) : 1);
                if (words.length > 4) {
                    player.getInventory().setItem(Integer.parseInt(words[4]), stack);
                } else if (!player.getInventory().add(stack)) {
                    throw new IllegalArgumentException(words[1] + "'s inventory is full");
                }
            }
            case "key" -> {
                int code = Integer.parseInt(words[1]);
                if (screen != null) screen.keyPressed(new KeyEvent(code));
                else KeyMapping.click(code);
            }
            case "use" -> {
                Player target = null;
                for (Player p : GAME.level.players()) {
                    if (p != GAME.player && p.getName().getString().equalsIgnoreCase(words[1])) target = p;
                }
                if (target == null) throw new IllegalArgumentException("unknown player " + words[1]);
                GAME.player.shiftKeyDown = words.length > 2 && words[2].equals("shift");
                for (UseEntityCallback callback : UseEntityCallback.EVENT.listeners()) {
                    if (callback.interact(GAME.player, GAME.level, InteractionHand.MAIN_HAND, target, null) != InteractionResult.PASS) break;
                }
                GAME.player.shiftKeyDown = false;
            }
            case "mouse" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
            }
            case "click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen == null) throw new IllegalArgumentException("no screen is open");
                boolean shift = false, right = false;
                for (int i = 3; i < words.length; i++) {
                    shift |= words[i].equals("shift");
                    right |= words[i].equals("right");
                }
                screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, new MouseButtonInfo(right ? 1 : 0, shift)), false);
            }
            case "scroll" -> {
                if (screen == null) throw new IllegalArgumentException("no screen is open");
                screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
            }
            case "type" -> {
                if (screen == null) throw new IllegalArgumentException("no screen is open");
                String text = String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length));
                for (char c : text.toCharArray()) screen.charTyped(c);
            }
            case "esc" -> {
                if (screen != null) screen.keyPressed(new KeyEvent(256));
            }
            case "config" -> {
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    GAME.gui.setScreen(api.getModConfigScreenFactory().create(screen));
                }
            }
            case "tick" -> {
                // Time passes only by command: "tick 5" runs four ticks here and run adds the
                // fifth, so a bare "tick" adds no extra tick.
                for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) tick();
            }
            case "wait" -> {
                try {
                    Thread.sleep(Long.parseLong(words[1]));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            case "render" -> render(new File(words[1]));
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private static ServerPlayer serverPlayer(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("unknown player " + name);
        return player;
    }

    /** The UUID the game gives a player by name when it plays offline. */
    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(GAME);
        server.tick();
    }

    /** The HUD, then the open screen, into a new offscreen frame. */
    private static void draw() {
        frame = new GuiGraphicsExtractor(GAME.getWindow().getGuiScaledWidth(), GAME.getWindow().getGuiScaledHeight());
        // The world itself is never drawn. Each frame starts as one flat colour, with the HUD and
        // any open screen on top.
        frame.fill(0, 0, frame.image.getWidth(), frame.image.getHeight(), 0xFF4A6B3A);
        HudElementRegistry.render(frame, new DeltaTracker());
        Screen screen = GAME.gui.screen;
        if (screen != null) {
            screen.extractBackground(frame, mouseX, mouseY, 0);
            screen.extractRenderState(frame, mouseX, mouseY, 0);
        }
    }

    private static void render(File file) {
        draw();
        try {
            if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
            ImageIO.write(frame.image, "png", file);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot write " + file + ": " + e.getMessage());
        }
        System.out.println("rendered " + file);
        frame.drawn.forEach(d -> System.out.println("  " + d));
    }
}
