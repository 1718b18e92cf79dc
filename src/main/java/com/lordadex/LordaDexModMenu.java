/*
 * Gives Mod Menu a factory that builds the AutoConfig screen for LordaDexConfig, with the screen
 * it was opened from as its parent.
 */
package com.lordadex;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;

/** Opens the AutoConfig screen from Mod Menu. */
public class LordaDexModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> AutoConfig.getConfigScreen(LordaDexConfig.class, parent).get();
    }
}
