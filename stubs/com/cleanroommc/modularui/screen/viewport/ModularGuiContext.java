// Stand-in for ModularUI2's screen.viewport.ModularGuiContext (mui-core): a screen's theme, hover, focus and clipping.
package com.cleanroommc.modularui.screen.viewport;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.screen.ModularScreen;

import java.util.ArrayDeque;
import java.util.Deque;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;

public class ModularGuiContext extends GuiContext {

    private final ModularScreen screen;
    private IWidget hovered;
    private IWidget focused;
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public ModularGuiContext(ModularScreen screen) {
        this.screen = screen;
    }

    public ModularScreen getScreen() {
        return screen;
    }

    public ITheme getTheme() {
        return screen.getCurrentTheme();
    }

    /** The topmost hoverable widget under the mouse, or null. */
    public IWidget getHovered() {
        return hovered;
    }

    public void setHovered(IWidget hovered) {
        this.hovered = hovered;
    }

    public IWidget getFocusedWidget() {
        return focused;
    }

    public boolean isFocused(IWidget widget) {
        return focused == widget;
    }

    public void focus(IWidget widget) {
        this.focused = widget;
    }

    /** Cuts drawing to a screen rectangle (nested cuts intersect). */
    public void pushScissor(int x, int y, int w, int h) {
        int[] top = scissors.peek();
        if (top != null) {
            int x1 = Math.min(x + w, top[0] + top[2]), y1 = Math.min(y + h, top[1] + top[3]);
            x = Math.max(x, top[0]);
            y = Math.max(y, top[1]);
            w = Math.max(0, x1 - x);
            h = Math.max(0, y1 - y);
        }
        scissors.push(new int[] {x, y, w, h});
        apply(scissors.peek());
    }

    public void popScissor() {
        scissors.pop();
        int[] top = scissors.peek();
        if (top == null) GL11.glDisable(GL11.GL_SCISSOR_TEST);
        else apply(top);
    }

    private void apply(int[] box) {
        int screenHeight = Math.max(1, screen.getScreenArea().h());
        double scale = Display.isCreated() ? Display.getHeight() / (double) screenHeight : 1;
        int bottom = (int) Math.round((screenHeight - box[1] - box[3]) * scale);
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor((int) Math.round(box[0] * scale), bottom, (int) Math.round(box[2] * scale),
                (int) Math.round(box[3] * scale));
    }
}
