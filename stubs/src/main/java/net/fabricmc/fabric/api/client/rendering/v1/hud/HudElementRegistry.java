// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order. The game's own layers
// (here only chat) draw nothing in the stand-in.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class HudElementRegistry {
    private record Layer(Identifier id, HudElement element) {
    }

    private static final List<Layer> LAYERS = new ArrayList<>(List.of(new Layer(VanillaHudElements.CHAT, (gui, delta) -> { })));

    public static void attachElementAfter(Identifier after, Identifier id, HudElement element) {
        for (int i = 0; i < LAYERS.size(); i++) {
            if (LAYERS.get(i).id().equals(after)) {
                LAYERS.add(i + 1, new Layer(id, element));
                return;
            }
        }
        throw new IllegalArgumentException("No HUD layer " + after);
    }

    public static void render(GuiGraphicsExtractor gui, DeltaTracker deltaTracker) {
        for (Layer layer : LAYERS) layer.element().render(gui, deltaTracker);
    }
}
