package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.widgets.ButtonWidget;

/// A small "×" button that, on left click, closes its panel or runs a custom [#action].
public class CloseButton extends ButtonWidget<CloseButton> {

    public static final int SIZE = 11;

    /**
     * The panel is looked up when clicked, not when the button is built.
     */
    private Runnable action = () -> getPanel().closeIfOpen();

    public CloseButton() {
        widgetTheme(IThemeApi.CLOSE_BUTTON);
        overlay(new IDrawable[] { IKey.str("\u00d7") });
        size(SIZE, SIZE);
        onMousePressed(mouse -> {
            // Non-left clicks return false so the button does not consume them.
            if (mouse != 0) return false;
            action.run();
            return true;
        });
    }

    public CloseButton action(Runnable action) {
        this.action = action;
        return this;
    }

    /// Places the button in the top-right corner, pulled in by [#inset].
    public CloseButton corner(int padding, LayoutTheme style) {
        int inset = inset(padding, style);
        return this.top(inset).right(inset);
    }

    /// The button's distance from the top and right edges, clamped at zero.
    public static int inset(int padding, LayoutTheme style) {
        // With padding 6 and spacingSmall 2 the inset is 4; with padding 1 it is 0.
        return Math.max(0, padding - style.spacingSmall);
    }

    /// Vertical space to reserve for the button: its `corner` inset, its height and a small gap,
    /// minus the `padding` already present.
    public static int reserve(int padding, LayoutTheme style) {
        // When padding >= spacingSmall this is always SIZE, for example 4 + 11 + 2 - 6 = 11.
        // Smaller padding reserves more: padding 0 with spacingSmall 2 gives 13.
        return inset(padding, style) + SIZE + style.spacingSmall - padding;
    }
}
