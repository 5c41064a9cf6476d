// Stand-in for ModularUI2's screen.ModularPanel (mui-core): the root widget of a screen, centred unless placed.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.widget.ParentWidget;

public class ModularPanel extends ParentWidget<ModularPanel> {

    private final String name;
    private ModularScreen screen;

    public ModularPanel(String name) {
        this.name = name;
        widgetTheme(IThemeApi.PANEL);
    }

    public String getName() {
        return name;
    }

    @Override
    public ModularScreen getScreen() {
        return screen;
    }

    void setScreen(ModularScreen screen) {
        this.screen = screen;
    }

    /**
     * This stub always returns true, while in ModularUI2 the answer also depends on the configured
     * open and close animation time.
     */
    public boolean shouldAnimate() {
        return true;
    }

    public boolean isOpen() {
        return screen != null && screen.isActive();
    }

    /** Closing the main panel closes its screen. */
    public void closeIfOpen() {
        if (isOpen() && screen.getMainPanel() == this) screen.close();
    }

    public ModularPanel disableHoverBackground() {
        return disableHoverThemeBackground(true);
    }

    @Override
    protected int defaultPosition(int parent, int own) {
        return (parent - own) / 2;
    }
}
