// Stand-in for ModularUI2's api.widget.Interactable (mui-core): a widget that takes mouse and key input.
package com.cleanroommc.modularui.api.widget;

import com.cleanroommc.modularui.api.UpOrDown;

import net.minecraft.client.gui.GuiScreen;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.input.Keyboard;

public interface Interactable {

    enum Result {
        /** Not handled: the next widget under the mouse gets it. */
        IGNORE,
        /** Handled, but the next widget still gets it. */
        ACCEPT,
        /** Not handled, and nothing else gets it. */
        STOP,
        /** Handled: this widget receives the drag and the release. */
        SUCCESS
    }

    default @NotNull Result onMousePressed(int mouseButton) {
        return Result.IGNORE;
    }

    default boolean onMouseRelease(int mouseButton) {
        return false;
    }

    default void onMouseDrag(int mouseButton, long timeSinceClick) {}

    default boolean onMouseScroll(UpOrDown scrollDirection, int amount) {
        return false;
    }

    default @NotNull Result onKeyPressed(char typedChar, int keyCode) {
        return Result.IGNORE;
    }

    static boolean hasShiftDown() {
        return GuiScreen.func_146272_n();
    }

    static boolean hasControlDown() {
        return GuiScreen.func_146271_m();
    }

    static boolean hasAltDown() {
        return Keyboard.isCreated() && (Keyboard.isKeyDown(Keyboard.KEY_LMENU) || Keyboard.isKeyDown(Keyboard.KEY_RMENU));
    }
}
