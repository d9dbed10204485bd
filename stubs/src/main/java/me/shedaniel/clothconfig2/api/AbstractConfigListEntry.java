// Stand-in for Cloth Config's config entry: one value being edited on the config screen. A selector
// (enum, boolean) moves to its next value on a click; a number field is edited as text and checked
// against its min and max.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    final Component name;
    final Component[] tooltip;
    private final T defaultValue;
    private final T min;
    private final T max;
    private final UnaryOperator<T> next;
    private final Function<String, T> parser;
    private final Consumer<T> saveConsumer;
    private T value;
    String text;

    AbstractConfigListEntry(Component name, T value, UnaryOperator<T> next, Function<String, T> parser, T defaultValue,
                            T min, T max, Consumer<T> saveConsumer, Component[] tooltip) {
        this.name = name;
        this.value = value;
        this.next = next;
        this.parser = parser;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.saveConsumer = saveConsumer;
        this.tooltip = tooltip;
        this.text = String.valueOf(value);
    }

    boolean isTextField() {
        return parser != null;
    }

    String display() {
        if (isTextField()) return text;
        return value instanceof Boolean b ? (b ? "Yes" : "No") : String.valueOf(value);
    }

    /** A left click moves a selector on; a right click resets any entry to its default. */
    void click(int button) {
        if (button == 1) {
            value = defaultValue;
            text = String.valueOf(defaultValue);
        } else if (!isTextField()) {
            value = next.apply(value);
        }
    }

    /** Why the typed text cannot be saved, or null when it can. */
    @SuppressWarnings("unchecked")
    String getError() {
        if (!isTextField()) return null;
        T parsed;
        try {
            parsed = parser.apply(text.trim());
        } catch (NumberFormatException e) {
            return "Not a number: " + text;
        }
        if (min != null && ((Comparable<T>) parsed).compareTo(min) < 0
                || max != null && ((Comparable<T>) parsed).compareTo(max) > 0) {
            return "Must be from " + min + " to " + max;
        }
        return null;
    }

    void save() {
        if (isTextField()) value = parser.apply(text.trim());
        saveConsumer.accept(value);
    }
}
