/*
 * Holds the mod's layout and pinned-area settings as public mutable fields with defaults, plus two
 * enums whose constants each carry a lowercase name and a numeric id for lookups.
 */
package net.peldavan.invpeeker.config;

public class ModConfig {
    // 布局相关
    public LayoutPreset layout = LayoutPreset.HORIZONTAL;
    public boolean showInventoryTitles = true;

    // 置顶相关
    public float pinnedScale = 0.7f;                    // 置顶区域缩放
    /**
     * The config screen limits pinnedScale edits to the range 0.5 to 1.0.
     */
    public PinnedPosition pinnedPosition = PinnedPosition.TOP_LEFT;

    public enum LayoutPreset {
        HORIZONTAL("horizontal", 0),
        VERTICAL("vertical", 1);

        public final String name;
        public final int id;

        LayoutPreset(String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * An unknown id falls back to HORIZONTAL instead of returning null.
         */
        public static LayoutPreset fromId(int id) {
            for (LayoutPreset preset : values()) {
                if (preset.id == id) return preset;
            }
            return HORIZONTAL;
        }

        /**
         * Matching ignores case, so "Vertical" finds VERTICAL; an unknown or null name gives
         * HORIZONTAL.
         */
        public static LayoutPreset fromString(String name) {
            for (LayoutPreset preset : values()) {
                if (preset.name.equalsIgnoreCase(name)) return preset;
            }
            return HORIZONTAL;
        }
    }

    public enum PinnedPosition {
        TOP_LEFT("top_left", 0),
        TOP_RIGHT("top_right", 1),
        BOTTOM_LEFT("bottom_left", 2),
        BOTTOM_RIGHT("bottom_right", 3);

        public final String name;
        public final int id;

        PinnedPosition(String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * An id outside 0 to 3 yields TOP_LEFT.
         */
        public static PinnedPosition fromId(int id) {
            for (PinnedPosition pos : values()) {
                if (pos.id == id) return pos;
            }
            return TOP_LEFT;
        }
    }
}
