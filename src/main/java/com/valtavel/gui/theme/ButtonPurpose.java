package com.valtavel.gui.theme;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.cleanroommc.modularui.widget.Widget;

/**
 * What a button is for. Each purpose maps to the modular-ui widget theme key that styles
 * buttons of that kind.
 */
public enum ButtonPurpose {

    /** An ordinary action button. */
    NORMAL(IThemeApi.BUTTON),
    /** The main call to action on a surface. */
    PRIMARY(IThemeApi.BUTTON.createSubKey("primary")),
    /** A selectable tab, styled as a toggle button. */
    TAB(IThemeApi.TOGGLE_BUTTON),
    /** A dangerous action. */
    DANGER(IThemeApi.BUTTON.createSubKey("danger")),
    /** An icon-only button. */
    ICON(IThemeApi.BUTTON.createSubKey("icon"));

    /**
     * Shared by every button of this purpose; TAB uses the toggle-button key so tabs get
     * selectable styling.
     */
    public final WidgetThemeKey<?> key;

    ButtonPurpose(WidgetThemeKey<?> key) {
        this.key = key;
    }

    /**
     * Sets this purpose's widget theme on the widget and returns the widget for fluent building.
     */
    public <W extends Widget<?>> W apply(W widget) {
        widget.widgetTheme(key);
        // Returns the same instance typed as W, so chaining continues on the concrete widget type.
        return widget;
    }
}
