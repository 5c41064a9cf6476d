// Stand-in for ModularUI2's screen.viewport.GuiContext (mui-core): the mouse and frame state handed to drawables.
package com.cleanroommc.modularui.screen.viewport;

public class GuiContext {

    protected int absMouseX, absMouseY;
    protected float partialTicks;
    /** Screen position of the widget being drawn or handled; mouse positions are read relative to it. */
    protected int originX, originY;

    public void updateMouse(int mouseX, int mouseY) {
        this.absMouseX = mouseX;
        this.absMouseY = mouseY;
    }

    public void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    public int getAbsMouseX() {
        return absMouseX;
    }

    public int getAbsMouseY() {
        return absMouseY;
    }

    /** Mouse x relative to the widget being drawn or handled. */
    public int getMouseX() {
        return absMouseX - originX;
    }

    public int getMouseY() {
        return absMouseY - originY;
    }

    public float getPartialTicks() {
        return partialTicks;
    }

    public void setPartialTicks(float partialTicks) {
        this.partialTicks = partialTicks;
    }
}
