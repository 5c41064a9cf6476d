// Stand-in for ModularUI2's widget.scroll.ScrollData (mui-core): the scroll offset, bar geometry and bar drag of one axis.
package com.cleanroommc.modularui.widget.scroll;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;

public class ScrollData {

    private static final int MIN_BAR = 6;

    private final boolean vertical;
    private final boolean axisStart;
    private final int thickness;
    private int scrollSize;
    private int scroll;
    private int scrollSpeed = 30;
    private boolean dragging;
    /** Where on the bar the drag grabbed it. */
    protected int clickOffset;

    public ScrollData(boolean vertical, boolean axisStart, int thickness) {
        this.vertical = vertical;
        this.axisStart = axisStart;
        this.thickness = thickness;
    }

    public boolean isVertical() {
        return vertical;
    }

    public boolean isOnAxisStart() {
        return axisStart;
    }

    public int getThickness() {
        return thickness;
    }

    /** The length of the content along this axis. */
    public int getScrollSize() {
        return scrollSize;
    }

    public void setScrollSize(int scrollSize) {
        this.scrollSize = scrollSize;
    }

    public int getScroll() {
        return scroll;
    }

    public int getScrollSpeed() {
        return scrollSpeed;
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public ScrollData getOtherScrollData(ScrollArea area) {
        return vertical ? area.getScrollX() : area.getScrollY();
    }

    private int axisSize(ScrollArea area) {
        return vertical ? area.h() : area.w();
    }

    private boolean overflows(ScrollArea area) {
        return scrollSize > axisSize(area);
    }

    /** The length shown along this axis, less the other bar when that one is shown. */
    public int getFullVisibleSize(ScrollArea area) {
        ScrollData other = getOtherScrollData(area);
        return axisSize(area) - (other != null && other.overflows(area) ? other.getThickness() : 0);
    }

    public boolean isScrollBarActive(ScrollArea area) {
        return scrollSize > getFullVisibleSize(area);
    }

    public int getScrollBarLength(ScrollArea area) {
        int visible = getFullVisibleSize(area);
        if (scrollSize <= 0) return visible;
        return Math.min(visible, Math.max(MIN_BAR, visible * visible / scrollSize));
    }

    public int getScrollBarStart(ScrollArea area, int barLength, int fullVisibleSize) {
        int scrollable = scrollSize - fullVisibleSize;
        return scrollable <= 0 ? 0 : (fullVisibleSize - barLength) * scroll / scrollable;
    }

    public int getScrollBarStart(ScrollArea area, int barLength, boolean isOtherActive) {
        return getScrollBarStart(area, barLength, getFullVisibleSize(area));
    }

    /** Starts a drag when the press is on this bar; the positions are along and across this axis. */
    public boolean onMouseClicked(ScrollArea area, int mainAxisPos, int crossAxisPos, int mouseButton) {
        if (mouseButton != 0 || !isScrollBarActive(area)) return false;
        int cross = vertical ? area.w() : area.h();
        if (axisStart ? crossAxisPos >= thickness : crossAxisPos < cross - thickness) return false;
        int length = getScrollBarLength(area);
        int start = getScrollBarStart(area, length, getFullVisibleSize(area));
        clickOffset = mainAxisPos >= start && mainAxisPos <= start + length ? mainAxisPos - start : length / 2;
        dragging = true;
        return true;
    }

    /** Where a drag to {@code mainAxisPos} puts the scroll, as a fraction of (scroll size - visible + thickness). */
    public float getProgress(ScrollArea area, int mainAxisPos, int crossAxisPos) {
        int visible = getFullVisibleSize(area);
        int scrollable = scrollSize - visible;
        int travel = visible - getScrollBarLength(area);
        if (scrollable <= 0 || travel <= 0) return 0;
        float along = Math.max(0, Math.min(1, (mainAxisPos - clickOffset) / (float) travel));
        return along * scrollable / (scrollable + thickness);
    }

    /** Sets the scroll, kept within the content; true when it changed. */
    public boolean scrollTo(ScrollArea area, int newScroll) {
        int clamped = Math.max(0, Math.min(scrollSize - getFullVisibleSize(area), newScroll));
        boolean changed = clamped != scroll;
        scroll = clamped;
        return changed;
    }

    public boolean scrollBy(ScrollArea area, int delta) {
        return scrollTo(area, scroll + delta);
    }

    /**
     * This stub sets the scroll at once, through scrollTo, with no animation, although ModularUI2
     * animates the change over time.
     */
    public void animateTo(ScrollArea area, int newScroll) {
        scrollTo(area, newScroll);
    }

    public void drawScrollbar(ScrollArea area, ModularGuiContext context, WidgetTheme widgetTheme, IDrawable bar) {
        int length = getScrollBarLength(area);
        int start = getScrollBarStart(area, length, getFullVisibleSize(area));
        int across = axisStart ? 0 : (vertical ? area.w() : area.h()) - thickness;
        int x = vertical ? across : start, y = vertical ? start : across;
        int w = vertical ? thickness : length, h = vertical ? length : thickness;
        if (bar != null) bar.draw(context, x, y, w, h, widgetTheme);
        else GuiDraw.drawRect(x, y, w, h, 0xFFA0A0A0);
    }

    public void drawScrollShadow(ScrollArea area, ModularGuiContext context) {}
}
