// Stand-in for Minecraft's GUI renderer: draws into a 640 x 360 image through the pose stack and the
// scissor, and records each text and item drawn on screen with its position.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    /** One text or item drawn, at its top-left corner in screen coordinates. */
    public record Drawn(String kind, String text, int x, int y, int color) {
        @Override
        public String toString() {
            return String.format("%s \"%s\" at (%d, %d) colour %06X", kind, text, x, y, color & 0xFFFFFF);
        }
    }

    public final BufferedImage image;
    public final List<Drawn> drawn = new ArrayList<>();
    private final Graphics2D g;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private Rectangle scissor;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
        g.setComposite(AlphaComposite.SrcOver);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /**
     * Only one scissor is kept, so a new one replaces the last; the game stacks them and
     * intersects each with the one below.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        scissor = null;
    }

    /** Sets the pose and the scissor for the next draw; false when (x, y) is not on screen. */
    private boolean begin(int x, int y) {
        g.setTransform(new AffineTransform());
        g.setClip(scissor);
        g.setTransform(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        Point2D at = g.getTransform().transform(new Point2D.Double(x, y), null);
        return new Rectangle(0, 0, image.getWidth(), image.getHeight()).contains(at)
                && (scissor == null || scissor.contains(at));
    }

    private void record(String kind, String text, int x, int y, int color) {
        Point2D at = g.getTransform().transform(new Point2D.Double(x, y), null);
        drawn.add(new Drawn(kind, text, (int) Math.round(at.getX()), (int) Math.round(at.getY()), color));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        begin(x1, y1);
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (begin(x, y)) record("text", text, x, y, color);
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, y + 9);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 8);
    }

    /** The component's own colour, where it has one, wins over the given colour. */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (text.getStyle().color() != null) color = 0xFF000000 | text.getStyle().color().value();
        text(font, text.getString(), x, y, color, shadow);
    }

    /** A 16 x 16 square coloured after the item, with its initials. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String id = stack.getItem().toString();
        if (begin(x, y)) record("item", id, x, y, 0);
        g.setColor(Color.getHSBColor((id.hashCode() & 0xFFFF) / 65536f, 0.5f, 0.8f));
        g.fillRect(x, y, 16, 16);
        StringBuilder initials = new StringBuilder();
        for (String word : id.substring(id.indexOf(':') + 1).split("_")) {
            if (initials.length() < 2) initials.append(Character.toUpperCase(word.charAt(0)));
        }
        g.setColor(Color.BLACK);
        g.drawString(initials.toString(), x + 2, y + 12);
    }

    /** The count, when above 1, in the slot's bottom-right corner. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn; the game also draws durability and cooldown bars.
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    /** The game's texture is not here: a plain grey placeholder panel of the same size. */
    public void blit(Object pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        fill(x, y, x + width, y + height, 0xFF555555);
        fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFFC6C6C6);
    }
}
