// Stand-in for ModularUI2's widget.scroll.ScrollArea (mui-core): a scrollable area with its scroll data per axis.
package com.cleanroommc.modularui.widget.scroll;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.widget.sizer.Area;

public class ScrollArea extends Area {

    private ScrollData scrollX, scrollY;

    public ScrollArea() {}

    public ScrollData getScrollX() {
        return scrollX;
    }

    public ScrollData getScrollY() {
        return scrollY;
    }

    public void setScrollData(ScrollData data) {
        if (data.isVertical()) scrollY = data;
        else scrollX = data;
    }

    /** Starts a scrollbar drag when the press is on a bar; positions are local to the area. */
    public boolean mouseClicked(int x, int y, int button) {
        for (ScrollData data : new ScrollData[] {scrollY, scrollX}) {
            if (data != null && data.onMouseClicked(this, data.isVertical() ? y : x, data.isVertical() ? x : y, button)) return true;
        }
        return false;
    }

    /** Moves a dragged bar to the mouse. */
    public void mouseDragged(int x, int y) {
        for (ScrollData data : new ScrollData[] {scrollY, scrollX}) {
            if (data != null && data.isDragging()) {
                float progress = data.getProgress(this, data.isVertical() ? y : x, data.isVertical() ? x : y);
                int scrollable = data.getScrollSize() - data.getFullVisibleSize(this) + data.getThickness();
                data.scrollTo(this, (int) (progress * scrollable));
            }
        }
    }

    public void mouseReleased() {
        if (scrollX != null) scrollX.setDragging(false);
        if (scrollY != null) scrollY.setDragging(false);
    }

    /** Draws the bars that can scroll. */
    public void drawScrollbar(ModularGuiContext context, WidgetTheme widgetTheme, IDrawable bar) {
        for (ScrollData data : new ScrollData[] {scrollY, scrollX}) {
            if (data != null && data.isScrollBarActive(this)) {
                data.drawScrollShadow(this, context);
                data.drawScrollbar(this, context, widgetTheme, bar);
            }
        }
    }
}
