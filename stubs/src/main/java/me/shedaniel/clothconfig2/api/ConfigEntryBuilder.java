// Stand-in for Cloth Config's ConfigEntryBuilder: starts the builder of each kind of entry.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    /**
     * Here all three entry kinds share one FieldBuilder, while Cloth Config returns a separate
     * builder class for each kind.
     */
    public <T extends Enum<T>> FieldBuilder<T> startEnumSelector(Component name, Class<T> type, T value) {
        T[] values = type.getEnumConstants();
        return new FieldBuilder<>(name, value, v -> values[(v.ordinal() + 1) % values.length], null);
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component name, boolean value) {
        return new FieldBuilder<>(name, value, v -> !v, null);
    }

    public FieldBuilder<Float> startFloatField(Component name, float value) {
        return new FieldBuilder<>(name, value, null, Float::valueOf);
    }
}
