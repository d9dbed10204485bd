// Stand-in for Minecraft's MouseButtonInfo: which button, and whether shift was held.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, boolean hasShiftDown) {
}
