// Stand-in for ModularUI2's widgets.ToggleButton (mui-core): a button that flips a boolean value and shows it selected.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.value.IBoolValue;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.SelectableTheme;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.utils.Color;

import org.jetbrains.annotations.NotNull;

public class ToggleButton extends ButtonWidget<ToggleButton> {

    private IBoolValue<?> value;
    private SelectableTheme selectedFrom;
    private WidgetTheme selectedLook;

    public ToggleButton() {
        widgetTheme(IThemeApi.TOGGLE_BUTTON);
    }

    public ToggleButton value(IBoolValue<?> value) {
        this.value = value;
        return this;
    }

    public boolean isSelected() {
        return value != null && value.getBoolValue();
    }

    @Override
    public @NotNull Result onMousePressed(int mouseButton) {
        if (super.onMousePressed(mouseButton) == Result.SUCCESS) return Result.SUCCESS;
        if (mouseButton != 0 || value == null) return Result.IGNORE;
        value.setBoolValue(!value.getBoolValue());
        return Result.SUCCESS;
    }

    /** While selected, a selectable theme's selected background and text are used. */
    @Override
    protected WidgetTheme activeTheme(WidgetThemeEntry<?> entry) {
        WidgetTheme look = super.activeTheme(entry);
        if (!isSelected() || !(look instanceof SelectableTheme selectable)) return look;
        if (selectable != selectedFrom) {
            selectedFrom = selectable;
            selectedLook = new WidgetTheme(0, 0, selectable.getSelectedBackground(), Color.WHITE.main,
                    selectable.getSelectedTextColor(), selectable.getSelectedTextShadow(), Color.WHITE.main);
        }
        return selectedLook;
    }

    @Override
    protected void drawBackground(ModularGuiContext context, WidgetThemeEntry<?> entry, WidgetTheme look) {
        if (isSelected() && look == selectedLook && look != null && look.getBackground() != null) {
            look.getBackground().draw(context, 0, 0, getArea().w(), getArea().h(), look);
        } else {
            super.drawBackground(context, entry, look);
        }
    }
}
