/*
 * Builds a Cloth Config screen with two categories, general settings and pinned settings, over the
 * ModConfig object returned by ConfigManager.getConfig. Each entry starts from the current field
 * value and offers a default equal to that field's initializer. Each entry's save consumer writes
 * the chosen value straight back into that same object. When the user saves, the saving runnable
 * asks ConfigManager to persist the config and logs a line.
 */
package net.peldavan.invpeeker.config;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.peldavan.invpeeker.InvPeekerMod;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModConfigScreen {
    public static Screen create(Screen parent) {
        // The parent is the screen shown again when this one closes; Mod Menu passes its current
        // screen here.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("text.config.invpeeker.title"));

        // The float entry below only accepts pinned scale values from 0.5 to 1.0, while the enum
        // and toggle entries accept any of their choices.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();
        // The save lambdas below capture this instance and assign into its fields directly.
        ModConfig config = ConfigManager.getConfig();

        // ========== 通用设置分类 ==========
        ConfigCategory settings = builder.getOrCreateCategory(Component.translatable("text.config.invpeeker.category.settings"));

        // 布局预设
        settings.addEntry(entryBuilder.startEnumSelector(
                        Component.translatable("text.config.invpeeker.option.layout"),
                        ModConfig.LayoutPreset.class,
                        config.layout
                )
                .setDefaultValue(ModConfig.LayoutPreset.HORIZONTAL)
                .setSaveConsumer(newValue -> config.layout = newValue)
                .setTooltip(Component.translatable("text.config.invpeeker.option.layout.tooltip"))
                .build());

        // 显示物品栏标题
        settings.addEntry(entryBuilder.startBooleanToggle(
                        Component.translatable("text.config.invpeeker.option.showInventoryTitles"),
                        config.showInventoryTitles
                )
                .setDefaultValue(true)
                .setSaveConsumer(newValue -> config.showInventoryTitles = newValue)
                .setTooltip(Component.translatable("text.config.invpeeker.option.showInventoryTitles.tooltip"))
                .build());

        // ========== 置顶设置分类  ==========
        ConfigCategory pinned = builder.getOrCreateCategory(Component.translatable("text.config.invpeeker.category.pinned"));

        // 置顶区域缩放
        pinned.addEntry(entryBuilder.startFloatField(
                        Component.translatable("text.config.invpeeker.option.pinnedScale"),
                        config.pinnedScale
                )
                .setDefaultValue(0.7f)
                .setMin(0.5f)
                .setMax(1.0f)
                .setSaveConsumer(newValue -> config.pinnedScale = newValue)
                .setTooltip(Component.translatable("text.config.invpeeker.option.pinnedScale.tooltip"))
                .build());

        // 置顶位置
        pinned.addEntry(entryBuilder.startEnumSelector(
                        Component.translatable("text.config.invpeeker.option.pinnedPosition"),
                        ModConfig.PinnedPosition.class,
                        config.pinnedPosition
                )
                .setDefaultValue(ModConfig.PinnedPosition.TOP_LEFT)
                .setSaveConsumer(newValue -> config.pinnedPosition = newValue)
                .setTooltip(Component.translatable("text.config.invpeeker.option.pinnedPosition.tooltip"))
                .build());

        // 保存设置
        builder.setSavingRunnable(() -> {
            // Cloth Config applies every entry's save consumer before running this, so saveConfig
            // sees the updated fields.
            ConfigManager.saveConfig();
            InvPeekerMod.LOGGER.info("Config saved!");
        });

        // Values shown are read once, when create runs, so each call builds a fresh screen from
        // the current config.
        return builder.build();
    }
}
