// Stand-in for ModularUI2's widgets.ButtonWidget (mui-core): a themed widget that runs its press handler.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.widget.IGuiAction;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.widget.Widget;

import org.jetbrains.annotations.NotNull;

public class ButtonWidget<W extends ButtonWidget<W>> extends Widget<W> implements Interactable {

    private IGuiAction.MousePressed onMousePressed;

    public ButtonWidget() {
        widgetTheme(IThemeApi.BUTTON);
    }

    /** The handler gets the mouse button; returning true consumes the press. */
    public W onMousePressed(IGuiAction.MousePressed handler) {
        this.onMousePressed = handler;
        return getThis();
    }

    @Override
    public @NotNull Result onMousePressed(int mouseButton) {
        return onMousePressed != null && onMousePressed.press(mouseButton) ? Result.SUCCESS : Result.IGNORE;
    }
}
