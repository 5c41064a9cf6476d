// Stand-in for ModularUI2's factory.ClientGUI (mui-core): shows a client-only ModularScreen as Minecraft's current screen.
package com.cleanroommc.modularui.factory;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.cleanroommc.modularui.screen.ModularContainer;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.screen.RecipeViewerSettingsImpl;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;

public class ClientGUI {

    public static void open(ModularScreen screen) {
        open(screen, new RecipeViewerSettingsImpl());
    }

    public static void open(ModularScreen screen, RecipeViewerSettingsImpl settings) {
        open(screen, settings, null);
    }

    public static void open(ModularScreen screen, RecipeViewerSettingsImpl settings,
                            Supplier<? extends ModularContainer> container) {
        GuiScreenWrapper wrapper = new GuiScreenWrapper(screen);
        screen.construct(wrapper, settings, container == null ? null : container.get());
        Minecraft.func_71410_x().func_147108_a(wrapper);
    }
}
