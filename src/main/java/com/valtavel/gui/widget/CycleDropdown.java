/*
 * Keeps its own copy of the preset choices in step with the dropdown options and lets the mouse
 * wheel move through them. Changing the choices drops the built menu, so the next open rebuilds
 * it.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.value.IValue;
import com.cleanroommc.modularui.widgets.menu.DropdownWidget;
import com.cleanroommc.modularui.widgets.menu.Menu;
import com.valtavel.gui.theme.AE2Theme;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

/// A dropdown where rolling the wheel steps the current value through the preset choices without
/// opening the menu.
public class CycleDropdown<T> extends DropdownWidget<T, CycleDropdown<T>> {

    private static final int MENU_EDGE = 1;

    private final List<T> choices = new ObjectArrayList<>();

    public CycleDropdown(String panelName, Class<T> valueType) {
        super(panelName, valueType);
    }

    public CycleDropdown<T> choices(List<T> choices) {
        // Equal lists return early, so repeated calls with the same choices keep the existing
        // menu.
        if (this.choices.equals(choices)) return this;
        this.choices.clear();
        this.choices.addAll(choices);
        clearOptions().options(choices);
        deleteMenu();
        return this;
    }

    @Override
    public boolean onMouseScroll(UpOrDown scrollDirection, int amount) {
        IValue<T> value = getValue();
        if (value == null || choices.isEmpty()) return false;
        // A value not among the choices gives -1, which is clamped to 0, so scrolling then starts
        // from the first choice.
        int index = Math.max(0, choices.indexOf(value.getValue()));
        // floorMod wraps in both directions: with 3 choices at index 0 and a modifier of 1,
        // floorMod(-1, 3) picks index 2.
        setValue(choices.get(Math.floorMod(index - scrollDirection.modifier, choices.size())), true);
        return true;
    }

    /// Creates the menu with extra bottom padding under an active [AE2Theme], otherwise a 1 px edge.
    @Override
    protected Menu<?> createMenu() {
        Menu<?> menu = super.createMenu();
        if (AE2Theme.active(getContext()) != null) {
            menu.padding(AE2Theme.PANEL_EDGE, AE2Theme.PANEL_EDGE, AE2Theme.PANEL_EDGE, AE2Theme.PANEL_BOTTOM_EDGE);
        } else {
            menu.padding(MENU_EDGE);
        }
        return menu;
    }
}
