/*
 * Keeps the pinned players in a static insertion-ordered map keyed by UUID. The map is loaded from
 * invpeeker_pinned.json in the config directory when the class is first initialized, and rewritten
 * after every change. Pin order is the map's insertion order: togglePin appends new pins, evicts
 * the oldest once 12 are held, and getPinOrder reports a player's position. A player counts as
 * online when the client connection lists them, and getPinnedPlayers uses that to filter what it
 * returns.
 */
package net.peldavan.invpeeker.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.peldavan.invpeeker.InvPeekerMod;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

public class PinnedPlayersManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PINNED_PATH = FabricLoader.getInstance().getConfigDir().resolve("invpeeker_pinned.json");

	/**
	 * Insertion order is the pin order, so unpinning and repinning a player moves them to the end.
	 */
	private static final Map<UUID, PinnedPlayer> pinnedPlayers = new LinkedHashMap<>();
	private static final int MAX_PINS = 12;

	static {
		// Runs during class initialization, so the first call to any method already sees the pins
		// read from disk.
		loadPinnedPlayers();
	}

	public static boolean isPlayerOnline(UUID uuid) {
		Minecraft client = Minecraft.getInstance();
		// Without a connection no player info exists, so every player counts as offline.
		if (client.getConnection() == null) return false;
		return client.getConnection().getPlayerInfo(uuid) != null;
	}

	public static List<PinnedPlayer> getPinnedPlayers() {
		// Filters before limiting, so the result holds online pins only, in pin order.
		return pinnedPlayers.values().stream()
			.filter(p -> isPlayerOnline(p.getUuid()))
			.limit(MAX_PINS)
			.collect(Collectors.toList());
	}

	/**
	 * Every pin, online or not, in pin order.
	 */
	public static List<PinnedPlayer> getAllPinnedPlayers() {
		return new ArrayList<>(pinnedPlayers.values());
	}

	public static boolean isPinned(UUID uuid) {
		return pinnedPlayers.containsKey(uuid);
	}

	public static boolean canAddMore() {
		return pinnedPlayers.size() < MAX_PINS;   // 未满12个就能加
	}

	public static boolean togglePin(UUID uuid, String name) {
		if (pinnedPlayers.containsKey(uuid)) {
			pinnedPlayers.remove(uuid);
			savePinnedPlayers();
			return false;
		}

		// 如果已达到最大允许数量，则先将最旧的置顶项移除以腾出位置
		if (pinnedPlayers.size() >= MAX_PINS) {
			// Example: with 12 pins, pinning a 13th player first drops the earliest pin, then adds
			// the new player at the end.
			removePin();
		}

		pinnedPlayers.put(uuid, new PinnedPlayer(uuid, name));
		savePinnedPlayers();
		return true;
	}

	// 删除最早置顶的（如果没有置顶玩家则不执行任何操作）
	private static void removePin() {
		if (pinnedPlayers.isEmpty()) {
			return;
		}
		// The first key of a LinkedHashMap is the oldest insertion still present.
		UUID oldestUuid = pinnedPlayers.keySet().iterator().next();
		pinnedPlayers.remove(oldestUuid);
		savePinnedPlayers();
	}

	public static int getPinOrder(UUID uuid) {
		int order = 0;
		for (UUID key : pinnedPlayers.keySet()) {
			if (key.equals(uuid)) {
				return order;
			}
			order++;
		}
		// -1 means not pinned; otherwise 0 is the oldest pin.
		return -1;
	}

	private static void loadPinnedPlayers() {
		if (PINNED_PATH.toFile().exists()) {
			try (Reader reader = new FileReader(PINNED_PATH.toFile())) {
				Type type = new TypeToken<LinkedHashMap<UUID, PinnedPlayer>>(){}.getType();
				Map<UUID, PinnedPlayer> loaded = GSON.fromJson(reader, type);
				// A null result keeps the current pins unchanged; a read or parse error is logged
				// and likewise keeps them.
				if (loaded != null) {
					pinnedPlayers.clear();
					pinnedPlayers.putAll(loaded);
				}
			} catch (IOException | JsonParseException e) {
				InvPeekerMod.LOGGER.error("Failed to load pinned players", e);
			}
		}
	}

	private static void savePinnedPlayers() {
		try (Writer writer = new FileWriter(PINNED_PATH.toFile())) {
			// The whole map is rewritten on each call, pretty-printed.
			GSON.toJson(pinnedPlayers, writer);
		} catch (IOException e) {
			InvPeekerMod.LOGGER.error("Failed to save pinned players", e);
		}
	}

	public static class PinnedPlayer {
		private UUID uuid;
		private String name;
		private long pinnedAt;

		public PinnedPlayer(UUID uuid, String name) {
			this.uuid = uuid;
			this.name = name;
			// pinnedAt records the construction time in epoch milliseconds.
			this.pinnedAt = System.currentTimeMillis();
		}

		public UUID getUuid() { return uuid; }
		public String getName() { return name; }
		public long getPinnedAt() { return pinnedAt; }
	}
}
