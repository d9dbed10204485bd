// Stand-in for Minecraft's KeyEvent: a key press, by key code (256 is Escape, 259 Backspace).
package net.minecraft.client.input;

public record KeyEvent(int key) {
}
