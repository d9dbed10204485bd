// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent ENDER_CHEST_OPEN = of("block.ender_chest.open");
    public static final SoundEvent ENDER_CHEST_CLOSE = of("block.ender_chest.close");
    public static final SoundEvent ILLUSIONER_PREPARE_BLINDNESS = of("entity.illusioner.prepare_blindness");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = of("entity.illusioner.mirror_move");

    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
