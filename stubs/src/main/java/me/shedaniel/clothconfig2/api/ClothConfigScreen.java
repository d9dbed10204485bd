// Stand-in for Cloth Config's config screen: lists each category's entries with their values. A click
// on a value edits it (a number field takes typed text), a right click resets it, hovering shows its
// tooltip. Save is refused while an entry has an error; else it runs every save consumer, then the
// saving runnable, and goes back to the parent screen. Cancel and Escape go back without saving.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

class ClothConfigScreen extends Screen {
    private record Row(AbstractConfigListEntry<?> entry, int y) {
    }

    private static final int ROW_X1 = 30, ROW_X2 = 460, VALUE_X = 300, BUTTON_Y = 330;
    private static final int CANCEL_X = 220, SAVE_X = 330, BUTTON_WIDTH = 90;

    private final ConfigBuilder builder;
    private final List<Row> rows = new ArrayList<>();
    private AbstractConfigListEntry<?> editing;

    ClothConfigScreen(ConfigBuilder builder) {
        super(builder.title);
        this.builder = builder;
    }

    private boolean hasErrors() {
        return rows.stream().anyMatch(row -> row.entry().getError() != null);
    }

    private Row rowAt(double x, double y) {
        for (Row row : rows) {
            if (x >= ROW_X1 && x < ROW_X2 && y >= row.y() && y < row.y() + 18) return row;
        }
        return null;
    }

    @Override
    protected void init() {
        rows.clear();
        // Rows take fixed y values, 42 then 22 apart with 16 more between categories, on one page
        // that never scrolls, unlike Cloth Config's scrolling entry list.
        int y = 42;
        for (ConfigCategory category : builder.categories) {
            for (AbstractConfigListEntry<?> entry : category.entries) {
                rows.add(new Row(entry, y));
                y += 22;
            }
            y += 16;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        gui.text(font, title, (width - font.width(title)) / 2, 8, 0xFFFFFFFF, true);
        int index = 0;
        for (ConfigCategory category : builder.categories) {
            gui.text(font, category.name, 20, rows.get(index).y() - 14, 0xFFFFFF55, true);
            index += category.entries.size();
        }
        for (Row row : rows) {
            AbstractConfigListEntry<?> entry = row.entry();
            gui.text(font, entry.name, ROW_X1, row.y() + 5, 0xFFFFFFFF, false);
            gui.fill(VALUE_X, row.y(), ROW_X2, row.y() + 18, entry == editing ? 0xFFFFFFFF : 0xFFA0A0A0);
            gui.fill(VALUE_X + 1, row.y() + 1, ROW_X2 - 1, row.y() + 17, 0xFF000000);
            gui.text(font, entry.display() + (entry == editing ? "_" : ""), VALUE_X + 4, row.y() + 5, 0xFFFFFFFF, false);
            String error = entry.getError();
            if (error != null) gui.text(font, error, ROW_X2 + 6, row.y() + 5, 0xFFFF5555, false);
        }
        boolean errors = hasErrors();
        extractButton(gui, CANCEL_X, "Cancel", 0xFFFFFFFF);
        extractButton(gui, SAVE_X, "Save", errors ? 0xFF808080 : 0xFFFFFFFF);
        Row hovered = rowAt(mouseX, mouseY);
        if (hovered != null) {
            int y = mouseY + 12;
            for (var line : hovered.entry().tooltip) {
                gui.fill(mouseX + 8, y - 2, mouseX + 14 + font.width(line), y + 10, 0xF0100010);
                gui.text(font, line, mouseX + 11, y, 0xFFFFFFFF, true);
                y += 12;
            }
        }
    }

    private void extractButton(GuiGraphicsExtractor gui, int x, String label, int color) {
        gui.fill(x, BUTTON_Y, x + BUTTON_WIDTH, BUTTON_Y + 20, 0xFF606060);
        gui.text(font, label, x + (BUTTON_WIDTH - font.width(label)) / 2, BUTTON_Y + 6, color, true);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double x = event.x(), y = event.y();
        int button = event.buttonInfo().button();
        editing = null;
        Row row = rowAt(x, y);
        if (row != null) {
            row.entry().click(button);
            if (button == 0 && row.entry().isTextField()) editing = row.entry();
            return true;
        }
        if (y >= BUTTON_Y && y < BUTTON_Y + 20) {
            if (x >= CANCEL_X && x < CANCEL_X + BUTTON_WIDTH) {
                onClose();
            } else if (x >= SAVE_X && x < SAVE_X + BUTTON_WIDTH && !hasErrors()) {
                for (Row r : rows) r.entry().save();
                builder.savingRunnable.run();
                onClose();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(char character) {
        if (editing == null) return false;
        // Typed characters are only appended, and Backspace below only drops the last one, unlike
        // Cloth Config's text boxes, which have a cursor and selection.
        editing.text += character;
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (editing != null && event.key() == 259) {
            if (!editing.text.isEmpty()) editing.text = editing.text.substring(0, editing.text.length() - 1);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(builder.parent);
    }
}
