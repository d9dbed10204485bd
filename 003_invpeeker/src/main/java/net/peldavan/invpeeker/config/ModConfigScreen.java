/*
 * Builds the Cloth Config screen with three categories: layout settings, pinned overlay settings
 * and debug. Every entry reads its start value from the shared ModConfig instance and writes back
 * into that same object through its save consumer, so an edit changes the live config in place. A
 * saving runnable then persists the config, closes any open PeekScreen so it picks up the new
 * values when reopened, and logs the save.
 */
package net.peldavan.invpeeker.config;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.peldavan.invpeeker.InvPeekerMod;
import net.peldavan.invpeeker.screen.PeekScreen;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/**
 * Creates the Cloth Config GUI screen for in-game configuration
 */
public class ModConfigScreen {

    /**
     * The parent is the screen the built config screen returns to when closed.
     */
    public static class_437 create(class_437 parent) {
        // The title and all labels are translation keys, so the visible text comes from the
        // language files.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43471("text.config.invpeeker.title"));

        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        // This is the live config object rather than a copy. Limits set below: the gaps range over
        // 0–200 (default 20), pinned scale over 0.5–1.0 (default 0.7), offsets over 0–200 (default
        // 5). The enum defaults are HORIZONTAL and TOP_LEFT, and debug defaults to off. Cloth
        // Config enforces these min and max values in the field entries.
        ModConfig config = ConfigManager.getConfig();

        // ===== MAIN SETTINGS CATEGORY =====
        ConfigCategory settings = builder.getOrCreateCategory(class_2561.method_43471("text.config.invpeeker.category.settings"));

        // Layout preset
        settings.addEntry(entryBuilder
                .startEnumSelector(
                        class_2561.method_43471("text.config.invpeeker.option.layout"),
                        ModConfig.LayoutPreset.class,
                        config.layout
                )
                .setDefaultValue(ModConfig.LayoutPreset.HORIZONTAL)
                .setSaveConsumer(newValue -> config.layout = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.layout.tooltip"))
                .build());

        // Horizontal gap
        settings.addEntry(entryBuilder
                .startIntField(
                        class_2561.method_43471("text.config.invpeeker.option.horizontalGap"),
                        config.horizontalGap
                )
                .setDefaultValue(20)
                .setMin(0)
                .setMax(200)
                .setSaveConsumer(newValue -> config.horizontalGap = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.horizontalGap.tooltip"))
                .build());

        // Vertical gap
        settings.addEntry(entryBuilder
                .startIntField(
                        class_2561.method_43471("text.config.invpeeker.option.verticalGap"),
                        config.verticalGap
                )
                .setDefaultValue(20)
                .setMin(0)
                .setMax(200)
                .setSaveConsumer(newValue -> config.verticalGap = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.verticalGap.tooltip"))
                .build());

        // Show inventory titles
        settings.addEntry(entryBuilder
                .startBooleanToggle(
                        class_2561.method_43471("text.config.invpeeker.option.showInventoryTitles"),
                        config.showInventoryTitles
                )
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> config.showInventoryTitles = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.showInventoryTitles.tooltip"))
                .build());

        // ===== PINNED OVERLAY CATEGORY =====
        ConfigCategory pinned = builder.getOrCreateCategory(class_2561.method_43471("text.config.invpeeker.category.pinned"));

        // Pinned scale
        pinned.addEntry(entryBuilder
                .startFloatField(
                        class_2561.method_43471("text.config.invpeeker.option.pinnedScale"),
                        config.pinnedScale
                )
                .setDefaultValue(0.7f)
                .setMin(0.5f)
                .setMax(1.0f)
                .setSaveConsumer(newValue -> config.pinnedScale = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.pinnedScale.tooltip"))
                .build());

        // Pinned position
        pinned.addEntry(entryBuilder
                .startEnumSelector(
                        class_2561.method_43471("text.config.invpeeker.option.pinnedPosition"),
                        ModConfig.PinnedPosition.class,
                        config.pinnedPosition
                )
                .setDefaultValue(ModConfig.PinnedPosition.TOP_LEFT)
                .setSaveConsumer(newValue -> config.pinnedPosition = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.pinnedPosition.tooltip"))
                .build());

        // Pinned offset X
        pinned.addEntry(entryBuilder
                .startIntField(
                        class_2561.method_43471("text.config.invpeeker.option.pinnedOffsetX"),
                        config.pinnedOffsetX
                )
                .setDefaultValue(5)
                .setMin(0)
                .setMax(200)
                .setSaveConsumer(newValue -> config.pinnedOffsetX = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.pinnedOffsetX.tooltip"))
                .build());

        // Pinned offset Y
        pinned.addEntry(entryBuilder
                .startIntField(
                        class_2561.method_43471("text.config.invpeeker.option.pinnedOffsetY"),
                        config.pinnedOffsetY
                )
                .setDefaultValue(5)
                .setMin(0)
                .setMax(200)
                .setSaveConsumer(newValue -> config.pinnedOffsetY = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.pinnedOffsetY.tooltip"))
                .build());

        // ===== DEBUG CATEGORY =====
        ConfigCategory debug = builder.getOrCreateCategory(class_2561.method_43471("text.config.invpeeker.category.debug"));

        // Debug mode
        debug.addEntry(entryBuilder
                .startBooleanToggle(
                        class_2561.method_43471("text.config.invpeeker.option.debugMode"),
                        config.debugMode
                )
                .setDefaultValue(false)
                .setSaveConsumer(newValue -> config.debugMode = newValue)
                .setTooltip(class_2561.method_43471("text.config.invpeeker.option.debugMode.tooltip"))
                .build());

        // Save and refresh on close
        builder.setSavingRunnable(() -> {
            // Runs after the entries' save consumers have written their values into config, so the
            // file receives the edited values.
            ConfigManager.saveConfig();

            // Close the PeekScreen if it's open so changes apply on reopening
            if (class_310.method_1551().field_1755 instanceof PeekScreen) {
                // Only a PeekScreen is closed; other open screens are left in place.
                class_310.method_1551().field_1755.method_25419();
            }

            InvPeekerMod.LOGGER.info("Config saved!");
        });

        // Nothing is shown until the caller opens the returned screen.
        return builder.build();
    }
}
