// Stand-in for ModularUI2's api.widget.IGuiAction (mui-core): screen-wide input listeners a widget registers.
package com.cleanroommc.modularui.api.widget;

public interface IGuiAction {

    /** Hears every mouse press on the screen, before it reaches a widget; true consumes it. */
    @FunctionalInterface
    interface MousePressed extends IGuiAction {
        boolean press(int button);
    }

    /** Hears every mouse release on the screen; true consumes it. */
    @FunctionalInterface
    interface MouseReleased extends IGuiAction {
        boolean release(int button);
    }
}
