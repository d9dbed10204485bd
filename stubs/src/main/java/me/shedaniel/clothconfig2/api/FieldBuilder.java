// Stand-in for Cloth Config's entry builders (enum selector, boolean toggle, float field).
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    private final Component name;
    private final T value;
    private final UnaryOperator<T> next;
    private final Function<String, T> parser;
    private T defaultValue;
    private T min;
    private T max;
    private Consumer<T> saveConsumer = v -> { };
    private Component[] tooltip = new Component[0];

    FieldBuilder(Component name, T value, UnaryOperator<T> next, Function<String, T> parser) {
        this.name = name;
        this.value = value;
        this.next = next;
        this.parser = parser;
        this.defaultValue = value;
    }

    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setMin(T min) {
        this.min = min;
        return this;
    }

    public FieldBuilder<T> setMax(T max) {
        this.max = max;
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(name, value, next, parser, defaultValue, min, max, saveConsumer, tooltip);
    }
}
