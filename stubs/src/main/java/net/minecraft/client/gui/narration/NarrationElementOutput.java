// Stand-in for Minecraft's NarrationElementOutput; the stand-in game has no narrator.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
