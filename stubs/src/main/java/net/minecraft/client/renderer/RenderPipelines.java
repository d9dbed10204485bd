// Stand-in for Minecraft's RenderPipelines; the stand-in renderer has no pipelines, only their names.
package net.minecraft.client.renderer;

public class RenderPipelines {
    public static final Object GUI_TEXTURED = "gui_textured";
}
