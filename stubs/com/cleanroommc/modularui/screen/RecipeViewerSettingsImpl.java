// Stand-in for ModularUI2's screen.RecipeViewerSettingsImpl (mui-core): whether the recipe viewer shows beside a screen.
package com.cleanroommc.modularui.screen;

public class RecipeViewerSettingsImpl {

    private boolean enabled = true;

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }
}
