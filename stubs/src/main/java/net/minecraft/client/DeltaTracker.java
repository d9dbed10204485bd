// Stand-in for Minecraft's DeltaTracker, the frame timing handed to HUD elements; the stand-in
// draws whole frames only.
package net.minecraft.client;

public class DeltaTracker {
}
