// Stand-in for ModularUI2's api.widget.IFocusedWidget (mui-core): a widget that takes keys once clicked (text fields).
package com.cleanroommc.modularui.api.widget;

import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;

public interface IFocusedWidget {

    default void onFocus(ModularGuiContext context) {}

    default void onRemoveFocus(ModularGuiContext context) {}
}
