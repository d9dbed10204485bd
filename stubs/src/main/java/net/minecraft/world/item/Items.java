// Stand-in for Minecraft's Items: the few items that the mod, the example and the tests use.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();

    public static final Item AIR = register("air", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item BREAD = register("bread", 64);
    public static final Item TORCH = register("torch", 64);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item SHIELD = register("shield", 1);
    public static final Item ELYTRA = register("elytra", 1);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", 1);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 1);
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", 1);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", 1);
    public static final Item IRON_HELMET = register("iron_helmet", 1);

    private static Item register(String name, int maxStackSize) {
        Item item = new Item("minecraft:" + name, maxStackSize);
        BY_ID.put(item.toString(), item);
        return item;
    }

    /** The item with that id, with or without the minecraft: namespace; null when there is none. */
    public static Item byId(String id) {
        return BY_ID.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
