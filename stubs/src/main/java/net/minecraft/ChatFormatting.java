// Stand-in for Minecraft's ChatFormatting: the named text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55),
    YELLOW(0xFFFF55),
    RED(0xFF5555);

    public final int rgb;

    ChatFormatting(int rgb) {
        this.rgb = rgb;
    }
}
