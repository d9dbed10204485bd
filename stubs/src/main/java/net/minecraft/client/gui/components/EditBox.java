// Stand-in for Minecraft's EditBox: a one-line text field that tells its responder of each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private Consumer<String> responder = text -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    private void setValue(String value) {
        this.value = value;
        responder.accept(value);
    }

    @Override
    public boolean charTyped(char character) {
        if (!focused) return false;
        // There is no cursor or length limit here, so each character goes at the end, while
        // Minecraft's EditBox inserts at the cursor and caps the text at 32 characters by default.
        setValue(value + character);
        return true;
    }

    /** Backspace (259) deletes the last character; other keys are left to the screen. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!focused || event.key() != 259) return false;
        // Backspace always removes the last character here, while Minecraft's box deletes the
        // character before the cursor.
        if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        gui.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        gui.fill(getX() + 1, getY() + 1, getX() + getWidth() - 1, getY() + getHeight() - 1, 0xFF000000);
        gui.text(font, value + (focused ? "_" : ""), getX() + 4, getY() + (getHeight() - 8) / 2, 0xFFE0E0E0, true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
