/*
 * Builds a container menu that shows the viewer's own 41 inventory slots next to a read-only view
 * of another player's 41 slots, either side by side or stacked, depending on the configured
 * layout. Slots are added in a fixed order. Menu indices 0-40 equal the viewer's inventory indices
 * (hotbar, main rows, boots to helmet, offhand), and indices 41-81 hold the target's boots,
 * leggings, chestplate, helmet, offhand, main rows and hotbar. Clicks on target slots are dropped.
 * Shift-clicks on the viewer's slots are handled by quickMoveStack, which moves items itself
 * through the two merge helpers. On the server the target player is given directly; on the client
 * it is resolved lazily from a UUID.
 */
package net.peldavan.invpeeker.screen;

import java.util.UUID;

import net.peldavan.invpeeker.config.ConfigManager;
import net.peldavan.invpeeker.config.ModConfig;
import net.peldavan.invpeeker.inventory.SyncedPlayerInventory;
import net.minecraft.client.Minecraft;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class PeekScreenHandler extends AbstractContainerMenu {
    /**
     * Backs every target slot; those slots refuse pickup and placement, so the menu only reads
     * this container and uses it for the open, close and validity calls.
     */
    private final Container targetInventory;

    private final Inventory playerInventory;
    /**
     * Not final because getTargetPlayer fills it in on the client after a UUID lookup; it stays
     * null until then, and also on the server if the caller passed null.
     */
    private Player targetPlayer;
    /**
     * When non-null, stillValid takes its first branch and getTargetPlayer can look the player up;
     * it is set by the server constructor or by setTargetPlayerUuid.
     */
    private UUID targetPlayerUuid;

    /**
     * Size of one inventory panel in GUI pixels; with GAP it gives the second panel's offset, 176
     * + 20 = 196 across in the horizontal layout or 166 + 20 = 186 down in the vertical one.
     */
    private static final int INVENTORY_WIDTH = 176;
    private static final int INVENTORY_HEIGHT = 166;
    private static final int GAP = 20;

    // Player slot indices (0-40)
    private static final int PLAYER_HOTBAR_START = 0;
    /**
     * Ranges are half-open, so the hotbar is 0-8 and the main inventory 9-35; because
     * addPlayerSlots adds the viewer's slots in this same order, these values are both inventory
     * indices and menu slot indices.
     */
    private static final int PLAYER_HOTBAR_END = 9;
    private static final int PLAYER_INVENTORY_START = 9;
    private static final int PLAYER_INVENTORY_END = 36;
    private static final int PLAYER_BOOTS_SLOT = 36;
    private static final int PLAYER_LEGGINGS_SLOT = 37;
    private static final int PLAYER_CHESTPLATE_SLOT = 38;
    private static final int PLAYER_HELMET_SLOT = 39;
    private static final int PLAYER_OFFHAND = 40;

    // Total slots
    private static final int TOTAL_SLOTS = 41;

    // Armor slot Y positions (matching target layout)
    private static final int HELMET_Y = 8;
    /**
     * Rows are 18 pixels apart from helmet at 8 down to boots at 62; the offhand slot reuses
     * BOOTS_Y.
     */
    private static final int CHESTPLATE_Y = 26;
    private static final int LEGGINGS_Y = 44;
    private static final int BOOTS_Y = 62;

    // Prevent recursive quick move operations
    private boolean isQuickMoving = false;

    /**
     * Filled on first use by getConfig, which happens while slots are built, so the layout read at
     * that moment fixes every slot position for the life of this handler.
     */
    private ModConfig config;

    // Constructor for client
    public PeekScreenHandler(int syncId, Inventory playerInventory) {
        // Client side: target slots read a blank 41-slot container and no target is known until
        // setTargetPlayerUuid is called; slots are added in the same order as on the server so
        // indices line up.
        super(ModScreenHandlers.PEEK_SCREEN_HANDLER, syncId);
        this.targetInventory = new SimpleContainer(TOTAL_SLOTS);
        this.playerInventory = playerInventory;
        this.targetPlayer = null;
        this.targetPlayerUuid = null;
        addPlayerSlots();
        addTargetSlots();
    }

    // Constructor for server
    public PeekScreenHandler(int syncId, Inventory playerInventory,
                             SyncedPlayerInventory targetInventory, Player targetPlayer) {
        super(ModScreenHandlers.PEEK_SCREEN_HANDLER, syncId);
        this.targetInventory = targetInventory;
        this.playerInventory = playerInventory;
        this.targetPlayer = targetPlayer;
        this.targetPlayerUuid = targetPlayer != null ? targetPlayer.getUUID() : null;

        if (targetPlayer != null) {
            // Tells the target container the viewer has it open; removed makes the matching
            // stopOpen call.
            targetInventory.startOpen(playerInventory.player);
        }

        // Player slots must be added before target slots so menu indices 0-40 stay the viewer's
        // own inventory, which quickMoveStack, clicked and the range checks rely on.
        addPlayerSlots();
        addTargetSlots();
    }

    /**
     * Lazy, so ConfigManager is asked once per handler and later calls return the same object.
     */
    private ModConfig getConfig() {
        if (config == null) {
            config = ConfigManager.getConfig();
        }
        return config;
    }

    /**
     * X origin of the target panel: 196 in the horizontal layout, otherwise 0.
     */
    private int getTargetStartX() {
        // In the same row
        ModConfig cfg = getConfig();
        if (cfg.layout == ModConfig.LayoutPreset.HORIZONTAL) {
            return INVENTORY_WIDTH + GAP;
        }
        // Or the same column
        return 0;
    }
    /**
     * The target panel always sits at the top; only the viewer's panel moves down, and only in the
     * vertical layout.
     */
    private int getTargetStartY() {
        return 0;
    }

    /**
     * Y origin of the viewer's panel: 186 in the vertical layout, placing it below the target,
     * otherwise 0.
     */
    private int getSelfStartY() {
        ModConfig cfg = getConfig();
        if (cfg.layout == ModConfig.LayoutPreset.VERTICAL) {
            return INVENTORY_HEIGHT + GAP;
        }
        return 0;
    }

    // Helper method to identify armor slot based on item
    private EquipmentSlot getEquipmentSlotForArmor(ItemStack stack) {
        // Empty stacks, and items whose name matches no keyword, give null.
        if (stack.isEmpty()) return null;

        Item item = stack.getItem();

        // Elytra goes to chest
        if (item == Items.ELYTRA) {
            return EquipmentSlot.CHEST;
        }

        // Classification uses only substrings of the lowercased string form of the item; tests run
        // in HEAD, CHEST, LEGS, FEET order and the first match wins.
        String itemName = item.toString().toLowerCase();

        if (itemName.contains("helmet") || itemName.contains("head")) return EquipmentSlot.HEAD;
        if (itemName.contains("chestplate") || itemName.contains("body")) return EquipmentSlot.CHEST;
        if (itemName.contains("leggings") || itemName.contains("pants")) return EquipmentSlot.LEGS;
        if (itemName.contains("boots") || itemName.contains("feet")) return EquipmentSlot.FEET;

        return null;
    }

    /**
     * Turns the classification into the menu index of the viewer's armor slot, for example a name
     * containing "boots" gives 36; -1 means no armor slot applies.
     */
    private int getArmorSlotForItem(ItemStack stack) {
        EquipmentSlot slot = getEquipmentSlotForArmor(stack);
        if (slot == null) return -1;

        return switch (slot) {
            case HEAD -> PLAYER_HELMET_SLOT;
            case CHEST -> PLAYER_CHESTPLATE_SLOT;
            case LEGS -> PLAYER_LEGGINGS_SLOT;
            case FEET -> PLAYER_BOOTS_SLOT;
            default -> -1;
        };
    }

    // Custom armor slot class that only accepts armor items
    private static class ArmorSlot extends Slot {
        /**
         * The armor position this slot holds; mayPlace applies the same name rules as
         * getEquipmentSlotForArmor, but only for this position.
         */
        private final EquipmentSlot expectedSlot;

        public ArmorSlot(Container inventory, int index, int x, int y, EquipmentSlot expectedSlot) {
            super(inventory, index, x, y);
            this.expectedSlot = expectedSlot;
        }

        /**
         * Rejects empty stacks and accepts an elytra only in the chest slot; any other item needs
         * this position's keyword in its name, and any expectedSlot other than the four armor
         * positions leaves validArmor false.
         */
        @Override
        public boolean mayPlace(ItemStack stack) {
            if (stack.isEmpty()) return false;

            Item item = stack.getItem();

            // Elytra can go in chest slot
            if (item == Items.ELYTRA) {
                return expectedSlot == EquipmentSlot.CHEST;
            }

            String itemName = item.toString().toLowerCase();
            boolean validArmor = false;

            switch (expectedSlot) {
                case HEAD:
                    validArmor = itemName.contains("helmet") || itemName.contains("head");
                    break;
                case CHEST:
                    validArmor = itemName.contains("chestplate") || itemName.contains("body");
                    break;
                case LEGS:
                    validArmor = itemName.contains("leggings") || itemName.contains("pants");
                    break;
                case FEET:
                    validArmor = itemName.contains("boots") || itemName.contains("feet");
                    break;
            }

            return validArmor;
        }
    }

    /**
     * Adds exactly 41 slots in inventory-index order: hotbar, three main rows, boots, leggings,
     * chestplate, helmet, offhand. Both branches place the same slots; the vertical one shifts
     * every Y by startY.
     */
    private void addPlayerSlots() {
        ModConfig cfg = getConfig();
        int startY = getSelfStartY();

        if (cfg.layout == ModConfig.LayoutPreset.VERTICAL) {

            // Hotbar
            for (int i = 0; i < 9; i++) {
                // The hotbar sits 142 below the panel origin, which is 186 + 142 = 328 in the
                // vertical layout.
                this.addSlot(new Slot(this.playerInventory, i, 8 + i * 18, startY + 142));
            }

            // Inventory
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    // Row-major index starting at 9: for example row 1, col 2 gives 9 + 9 + 2 =
                    // 20, at Y 84 + 18 = 102 before the panel offset.
                    int index = 9 + row * 9 + col;
                    this.addSlot(new Slot(this.playerInventory, index, 8 + col * 18, startY + 84 + row * 18));
                }
            }

            //  Armor
            this.addSlot(new ArmorSlot(this.playerInventory, PLAYER_BOOTS_SLOT, 8, startY + BOOTS_Y, EquipmentSlot.FEET));
            // Armor slots use ArmorSlot so direct placement obeys its name rules; boots are added
            // first so menu indices 36-39 match the inventory indices.
            this.addSlot(new ArmorSlot(this.playerInventory, PLAYER_LEGGINGS_SLOT, 8, startY + LEGGINGS_Y, EquipmentSlot.LEGS));
            this.addSlot(new ArmorSlot(this.playerInventory, PLAYER_CHESTPLATE_SLOT, 8, startY + CHESTPLATE_Y, EquipmentSlot.CHEST));
            this.addSlot(new ArmorSlot(this.playerInventory, PLAYER_HELMET_SLOT, 8, startY + HELMET_Y, EquipmentSlot.HEAD));

            //  Offhand
            this.addSlot(new Slot(this.playerInventory, PLAYER_OFFHAND, 77, startY + BOOTS_Y));

        } else {
            // Hotbar
            for (int i = 0; i < 9; i++) {
                // startY is 0 outside the vertical layout, so these positions have no offset.
                this.addSlot(new Slot(this.playerInventory, i, 8 + i * 18, 142));
            }

            // Inventory
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    int index = 9 + row * 9 + col;
                    this.addSlot(new Slot(this.playerInventory, index, 8 + col * 18, 84 + row * 18));
                }
            }

            //  Armor
            this.addSlot(new ArmorSlot(this.playerInventory, PLAYER_BOOTS_SLOT, 8, BOOTS_Y, EquipmentSlot.FEET));
            this.addSlot(new ArmorSlot(this.playerInventory, PLAYER_LEGGINGS_SLOT, 8, LEGGINGS_Y, EquipmentSlot.LEGS));
            this.addSlot(new ArmorSlot(this.playerInventory, PLAYER_CHESTPLATE_SLOT, 8, CHESTPLATE_Y, EquipmentSlot.CHEST));
            this.addSlot(new ArmorSlot(this.playerInventory, PLAYER_HELMET_SLOT, 8, HELMET_Y, EquipmentSlot.HEAD));

            // Offhand
            this.addSlot(new Slot(this.playerInventory, PLAYER_OFFHAND, 77, BOOTS_Y));
        }
    }

    /**
     * Adds 41 target slots as menu indices 41-81 in armor, offhand, main, hotbar order. This order
     * differs from the viewer's, so a target slot's menu index is not its inventory index.
     */
    private void addTargetSlots() {
        int startX = getTargetStartX();
        int startY = getTargetStartY();

        // line arrangement
        ModConfig cfg = getConfig();
        if (cfg.layout == ModConfig.LayoutPreset.VERTICAL) {
            // Armor
            this.addSlot(new Slot(targetInventory, PLAYER_BOOTS_SLOT, 8, startY + BOOTS_Y) {
                // Both overrides return false, making the slot display-only; clicked also drops
                // clicks on these indices.
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            this.addSlot(new Slot(targetInventory, PLAYER_LEGGINGS_SLOT, 8, startY + LEGGINGS_Y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            this.addSlot(new Slot(targetInventory, PLAYER_CHESTPLATE_SLOT, 8, startY + CHESTPLATE_Y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            this.addSlot(new Slot(targetInventory, PLAYER_HELMET_SLOT, 8, startY + HELMET_Y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            // The offhand sits 77 across on the boots row, matching the viewer's panel.
            this.addSlot(new Slot(targetInventory, PLAYER_OFFHAND, 77, startY + BOOTS_Y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });

            // Inventory
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    // Same index formula as for the viewer's main rows, placed at the target
                    // panel's origin.
                    int slotIndex = 9 + row * 9 + col;
                    this.addSlot(new Slot(targetInventory, slotIndex, 8 + col * 18, startY + 84 + row * 18) {
                        @Override public boolean mayPickup(Player player) { return false; }
                        @Override public boolean mayPlace(ItemStack stack) { return false; }
                    });
                }
            }

            // Hotbar
            for (int col = 0; col < 9; col++) {
                // Hotbar inventory indices 0-8 are added last, as menu indices 73-81.
                this.addSlot(new Slot(targetInventory, col, 8 + col * 18, startY + 142) {
                    @Override public boolean mayPickup(Player player) { return false; }
                    @Override public boolean mayPlace(ItemStack stack) { return false; }
                });
            }

        } else {
            // Armor
            this.addSlot(new Slot(targetInventory, PLAYER_BOOTS_SLOT, startX + 8, BOOTS_Y) {
                // Outside the vertical layout every X is shifted by startX, which is 196 only for
                // the horizontal layout and 0 otherwise; Y has no offset.
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            this.addSlot(new Slot(targetInventory, PLAYER_LEGGINGS_SLOT, startX + 8, LEGGINGS_Y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            this.addSlot(new Slot(targetInventory, PLAYER_CHESTPLATE_SLOT, startX + 8, CHESTPLATE_Y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            this.addSlot(new Slot(targetInventory, PLAYER_HELMET_SLOT, startX + 8, HELMET_Y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            this.addSlot(new Slot(targetInventory, PLAYER_OFFHAND, startX + 77, BOOTS_Y) {
                @Override public boolean mayPickup(Player player) { return false; }
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });

            // Inventory
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 9; col++) {
                    int slotIndex = 9 + row * 9 + col;
                    // For example, horizontal layout, row 0, col 3: X = 196 + 8 + 54 = 258.
                    this.addSlot(new Slot(targetInventory, slotIndex, startX + 8 + col * 18, 84 + row * 18) {
                        @Override public boolean mayPickup(Player player) { return false; }
                        @Override public boolean mayPlace(ItemStack stack) { return false; }
                    });
                }
            }

            // Hotbar
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(targetInventory, col, startX + 8 + col * 18, 142) {
                    @Override public boolean mayPickup(Player player) { return false; }
                    @Override public boolean mayPlace(ItemStack stack) { return false; }
                });
            }
        }
    }


    /**
     * Takes menu slot indices, which equal inventory indices for the viewer's slots 0-40.
     */
    private boolean isHotbarSlot(int slot) {
        return slot >= PLAYER_HOTBAR_START && slot < PLAYER_HOTBAR_END;
    }

    private boolean isInventorySlot(int slot) {
        return slot >= PLAYER_INVENTORY_START && slot < PLAYER_INVENTORY_END;
    }

    /**
     * Inclusive at both ends, 36 to 39; the offhand at 40 is handled on its own.
     */
    private boolean isArmorSlot(int slot) {
        return slot >= PLAYER_BOOTS_SLOT && slot <= PLAYER_HELMET_SLOT;
    }

    /**
     * Gives the client the target's identity after construction, which enables getTargetPlayer's
     * lookup and stillValid's first branch.
     */
    public void setTargetPlayerUuid(UUID uuid) {
        this.targetPlayerUuid = uuid;
    }

    /**
     * Moves the stack itself and always returns ItemStack.EMPTY, so the caller never receives a
     * remainder. Offhand and armor go to the main inventory, then the hotbar. Hotbar items go to
     * an empty matching armor slot, else the main inventory. Main-inventory items go to an empty
     * matching armor slot, else the hotbar. When nothing fits, amounts already merged stay merged
     * and the rest stays in the source slot.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // Prevent recursive quick move operations
        if (isQuickMoving) return ItemStack.EMPTY;

        // Only handle player slots (0-40)
        if (slot >= TOTAL_SLOTS) return ItemStack.EMPTY;

        // Target slots (41 and up) never reach this point.
        Slot sourceSlot = this.slots.get(slot);
        if (!sourceSlot.hasItem()) return ItemStack.EMPTY;

        // Set before any move and cleared in finally, so an exception cannot leave later
        // shift-clicks blocked; a re-entrant call while it is set returns EMPTY without moving
        // anything.
        isQuickMoving = true;

        try {
            // This is the slot's own stack, so merges that shrink it change the source directly.
            // For example, 64 items in the offhand, one main stack of 60 and no empty main slot
            // leave 60 here, which then go on to the hotbar.
            ItemStack sourceStack = sourceSlot.getItem();

            // Handle offhand slot (slot 40)
            if (slot == PLAYER_OFFHAND) {
                // Try inventory first (slots 9-35)
                if (moveToInventoryIfPossible(sourceStack)) {
                    // The helper has already emptied the stack; setting EMPTY and marking the slot
                    // changed records this in the container.
                    sourceSlot.set(ItemStack.EMPTY);
                    sourceSlot.setChanged();
                    return ItemStack.EMPTY;
                }
                // If inventory full, try hotbar (slots 0-8)
                if (moveToHotbarIfPossible(sourceStack)) {
                    sourceSlot.set(ItemStack.EMPTY);
                    sourceSlot.setChanged();
                    return ItemStack.EMPTY;
                }
                return ItemStack.EMPTY;
            }

            // Handle armor slots (36-39)
            if (isArmorSlot(slot)) {
                // Try inventory first
                if (moveToInventoryIfPossible(sourceStack)) {
                    sourceSlot.set(ItemStack.EMPTY);
                    sourceSlot.setChanged();
                    return ItemStack.EMPTY;
                }
                // If inventory full, try hotbar
                if (moveToHotbarIfPossible(sourceStack)) {
                    sourceSlot.set(ItemStack.EMPTY);
                    sourceSlot.setChanged();
                    return ItemStack.EMPTY;
                }
                return ItemStack.EMPTY;
            }

            // Handle hotbar slots (0-8)
            if (isHotbarSlot(slot)) {
                // First try to move to armor slots if it's armor
                int targetArmorSlot = getArmorSlotForItem(sourceStack);
                // The item goes straight into the armor slot only when that slot is empty; an
                // occupied armor slot falls through to the general move.
                if (targetArmorSlot != -1) {
                    Slot armorSlot = this.slots.get(targetArmorSlot);
                    if (!armorSlot.hasItem()) {
                        // set copies the whole stack and does not consult ArmorSlot.mayPlace;
                        // getArmorSlotForItem applies the same name rules mayPlace uses.
                        armorSlot.set(sourceStack.copy());
                        sourceSlot.set(ItemStack.EMPTY);
                        armorSlot.setChanged();
                        sourceSlot.setChanged();
                        return ItemStack.EMPTY;
                    }
                }

                // If not armor or armor slot occupied, move to inventory (slots 9-35)
                if (moveToInventoryIfPossible(sourceStack)) {
                    sourceSlot.set(ItemStack.EMPTY);
                    sourceSlot.setChanged();
                    return ItemStack.EMPTY;
                }
                // Main inventory full: the item stays in the hotbar, apart from any amount already
                // merged, because hotbar items are never moved to another hotbar slot.
                return ItemStack.EMPTY;
            }

            // Handle main inventory slots (9-35)
            if (isInventorySlot(slot)) {
                // First try to move to armor slots if it's armor
                int targetArmorSlot = getArmorSlotForItem(sourceStack);
                if (targetArmorSlot != -1) {
                    Slot armorSlot = this.slots.get(targetArmorSlot);
                    if (!armorSlot.hasItem()) {
                        armorSlot.set(sourceStack.copy());
                        sourceSlot.set(ItemStack.EMPTY);
                        armorSlot.setChanged();
                        sourceSlot.setChanged();
                        return ItemStack.EMPTY;
                    }
                }

                // If not armor or armor slot occupied, move to hotbar (slots 0-8)
                if (moveToHotbarIfPossible(sourceStack)) {
                    sourceSlot.set(ItemStack.EMPTY);
                    sourceSlot.setChanged();
                    return ItemStack.EMPTY;
                }
                // Hotbar full: the rest stays in this main-inventory slot.
                return ItemStack.EMPTY;
            }

            return ItemStack.EMPTY;

        } finally {
            isQuickMoving = false;
        }
    }

    /**
     * Merges into matching main-inventory stacks (indices 9-35) first, then puts the remainder
     * into the first empty slot. Returns true once the stack is fully placed and left empty.
     * Returns false with the stack possibly shrunk by partial merges. An already empty stack
     * counts as moved.
     */
    private boolean moveToInventoryIfPossible(ItemStack stack) {
        if (stack.isEmpty()) return true;

        // Try to stack with existing items in inventory first (slots 9-35)
        for (int i = PLAYER_INVENTORY_START; i < PLAYER_INVENTORY_END; i++) {
            Slot slot = this.slots.get(i);
            ItemStack targetStack = slot.getItem();

            // Stacks merge only when both the item and its components match, so for example
            // differently enchanted copies never merge.
            if (!targetStack.isEmpty() && ItemStack.isSameItemSameComponents(targetStack, stack)) {
                // Capacity is the smaller of the item's and the slot's limit; a stack of 60 with
                // limit 64 takes 4 more.
                int maxStackSize = Math.min(targetStack.getMaxStackSize(), slot.getMaxStackSize());
                int space = maxStackSize - targetStack.getCount();

                if (space > 0) {
                    int toMove = Math.min(stack.getCount(), space);
                    targetStack.grow(toMove);
                    stack.shrink(toMove);
                    slot.setChanged();

                    if (stack.isEmpty()) {
                        return true;
                    }
                }
            }
        }

        // Find empty slot in inventory
        for (int i = PLAYER_INVENTORY_START; i < PLAYER_INVENTORY_END; i++) {
            if (!this.slots.get(i).hasItem()) {
                // Copies the remainder in, then zeroes the original so the caller sees an empty
                // stack.
                this.slots.get(i).set(stack.copy());
                stack.setCount(0);
                return true;
            }
        }

        return false;
    }

    /**
     * Same algorithm as moveToInventoryIfPossible, over hotbar indices 0-8.
     */
    private boolean moveToHotbarIfPossible(ItemStack stack) {
        if (stack.isEmpty()) return true;

        // Try to stack with existing items in hotbar first (slots 0-8)
        for (int i = PLAYER_HOTBAR_START; i < PLAYER_HOTBAR_END; i++) {
            Slot slot = this.slots.get(i);
            ItemStack targetStack = slot.getItem();

            if (!targetStack.isEmpty() && ItemStack.isSameItemSameComponents(targetStack, stack)) {
                int maxStackSize = Math.min(targetStack.getMaxStackSize(), slot.getMaxStackSize());
                int space = maxStackSize - targetStack.getCount();

                if (space > 0) {
                    int toMove = Math.min(stack.getCount(), space);
                    targetStack.grow(toMove);
                    stack.shrink(toMove);
                    slot.setChanged();

                    if (stack.isEmpty()) {
                        return true;
                    }
                }
            }
        }

        // Find empty slot in hotbar
        for (int i = PLAYER_HOTBAR_START; i < PLAYER_HOTBAR_END; i++) {
            if (!this.slots.get(i).hasItem()) {
                this.slots.get(i).set(stack.copy());
                stack.setCount(0);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // A live target player or, failing that, the stored UUID counts as a known target.
        UUID targetUuid = targetPlayer != null ? targetPlayer.getUUID() : targetPlayerUuid;
        // With a known target, validity rests entirely on the target container's own check. This
        // covers the server constructor given a player and the client after setTargetPlayerUuid.
        if (targetUuid != null) {
            return targetInventory.stillValid(player);
        }

        return targetInventory.stillValid(player) &&
                (targetPlayer == null || player.distanceTo(targetPlayer) <= 10.0f);
    }

    @Override
    public void removed(Player player) {
        // super runs first so the default close handling happens, then stopOpen pairs with the
        // startOpen in the server constructor.
        super.removed(player);
        targetInventory.stopOpen(player);
    }

    @Override
    public void clicked(int slotIndex, int button, ContainerInput actionType, Player player) {
        // Clicks on target slots (41 and up) are dropped with no effect; lower indices, including
        // negative ones, go to the default handling.
        if (slotIndex < TOTAL_SLOTS) {
            super.clicked(slotIndex, button, actionType, player);
        }
    }

    public Player getTargetPlayer() {
        // Resolves the UUID against the client level and caches a hit; a miss, or no loaded level,
        // returns null and the next call tries again.
        if (targetPlayer == null && targetPlayerUuid != null) {
            Minecraft client = Minecraft.getInstance();
            if (client.level != null) {
                targetPlayer = client.level.getPlayerByUUID(targetPlayerUuid);
            }
        }
        return targetPlayer;
    }
}
