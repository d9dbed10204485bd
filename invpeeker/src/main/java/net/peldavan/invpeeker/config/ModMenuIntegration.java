/*
 * Gives Mod Menu, on the client only, a factory that builds the config screen through
 * ModConfigScreen.create with Mod Menu's screen as the parent.
 */
package net.peldavan.invpeeker.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

// 集成Mod Menu以显示配置界面
@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> ModConfigScreen.create(parent);
    }
}
