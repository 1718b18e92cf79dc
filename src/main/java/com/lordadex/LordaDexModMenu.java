package com.lordadex;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.class_437;

/** Opens the AutoConfig screen from Mod Menu. */
public class LordaDexModMenu implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory gets the parent screen so closing the config returns to Mod Menu.
        return parent -> (class_437) AutoConfig.getConfigScreen(LordaDexConfig.class, parent).get();
    }
}
