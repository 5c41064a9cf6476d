/*
 * A vertical ScrollData that draws its bar through AE2Theme and keeps the handle at a fixed
 * length. It maps between pointer position and scroll offset with its own arithmetic. A click
 * records a drag anchor, and getProgress turns pointer moves into a fraction that the base class
 * converts back to an offset. scrollTo snaps to whole rows when a row height is set, and scrollBy
 * and animateTo go through it. Track coordinates start at trackTop, below any horizontal bar that
 * is active at the top. The track is drawn even when the bar is inactive.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.widget.scroll.ScrollArea;
import com.cleanroommc.modularui.widget.scroll.ScrollData;
import com.cleanroommc.modularui.widget.scroll.VerticalScrollData;
import com.valtavel.gui.theme.AE2Theme;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import org.jetbrains.annotations.Nullable;

/**
 * A vertical scroll data drawn with {@link AE2Theme} scrollbars instead of the plain {@code ScrollBar}.
 *
 * <p>With {@link #rows(int)} scroll targets snap to whole rows.</p>
 */
@SideOnly(Side.CLIENT)
public class HandleScrollData extends VerticalScrollData implements IPersistentScrollbar {

    /**
     * With a null variant, small is forced to false and the width comes from
     * AE2Theme.scrollbarWidth(null).
     */
    @Nullable
    private final AE2Theme.Variant variant;
    private final boolean small;
    private int rowHeight;
    /**
     * These fields hold the drag anchor: the track-local pointer position at press time, and the
     * scroll offset that press stands for.
     */
    private int dragMouse;
    private int dragScroll;

    public HandleScrollData(@Nullable AE2Theme.Variant variant) {
        this(variant, false);
    }

    public HandleScrollData(@Nullable AE2Theme.Variant variant, boolean small) {
        // The small width is used only when a variant exists.
        super(false, small && variant != null ? AE2Theme.SCROLLBAR_WIDTH : AE2Theme.scrollbarWidth(variant));
        this.variant = variant;
        this.small = small && variant != null;
    }

    public HandleScrollData rows(int rowHeight) {
        // A negative row height becomes 0, which turns snapping off. A positive one also sets the
        // wheel step to one row.
        this.rowHeight = Math.max(0, rowHeight);
        if (rowHeight > 0)
            setScrollSpeed(rowHeight);
        return this;
    }

    @Override
    public int getScrollBarLength(ScrollArea scrollArea) {
        // The handle keeps the length SCROLLER_HEIGHT unless the visible area is shorter.
        return Math.min(AE2Theme.SCROLLER_HEIGHT, getFullVisibleSize(scrollArea));
    }

    @Override
    public int getScrollBarStart(ScrollArea scrollArea, int barSize, int crossAxisSize) {
        // long math avoids overflow for large scroll sizes
        return (int) ((long) (crossAxisSize - barSize) * getScroll() / (getScrollSize() - crossAxisSize));
    }

    @Override
    public boolean onMouseClicked(ScrollArea scrollArea, int mainAxisPos, int crossAxisPos, int mouseButton) {
        // The pointer is made relative to the track top before the base class tests it.
        int local = mainAxisPos - trackTop(scrollArea);
        if (!isScrollBarActive(scrollArea) || !super.onMouseClicked(scrollArea, local, crossAxisPos, mouseButton))
            return false;
        // Remember the drag start: a click on the handle keeps the current scroll, elsewhere jumps to the clicked spot
        int length = getScrollBarLength(scrollArea);
        int visible = getFullVisibleSize(scrollArea);
        int handle = getScrollBarStart(scrollArea, length, visible);
        this.dragMouse = local;
        // A press inside the handle keeps the current offset. Elsewhere the anchor is the offset
        // for a handle starting at the press point minus clickOffset.
        this.dragScroll = local >= handle && local <= handle + length ? getScroll() : offsetAt(local - this.clickOffset, visible, length);
        return true;
    }

    @Override
    public float getProgress(ScrollArea scrollArea, int mainAxisPos, int crossAxisPos) {
        int visible = getFullVisibleSize(scrollArea);
        int scrollable = getScrollSize() - visible;
        // There is nothing to scroll, so progress is 0.
        if (scrollable <= 0)
            return 0;
        int length = getScrollBarLength(scrollArea);
        int travel = visible - length;
        int local = mainAxisPos - trackTop(scrollArea);
        int offset;
        // When the handle fills the track, pointer moves cannot change the offset.
        if (travel <= 0) {
            offset = getScroll();
        } else if (isDragging() && (local == this.dragMouse || local - this.clickOffset > 0 && local - this.clickOffset < travel)) {
            offset = (int) Math.max(0L, Math.min(scrollable,
                    Math.round(this.dragScroll + (double) (local - this.dragMouse) * scrollable / travel)));
        } else {
            // Outside a drag the mapping is absolute, from the handle start to the offset.
            offset = offsetAt(local - this.clickOffset, visible, length);
        }
        // Half-step bias so flooring in the base conversion keeps the computed offset
        return (float) ((offset + 0.5) / ((double) scrollable + getThickness()));
    }

    private int offsetAt(int handleStart, int visible, int length) {
        int scrollable = getScrollSize() - visible;
        int travel = visible - length;
        if (travel <= 0)
            return getScroll();
        // With handleStart 42, scrollable 200 and travel 85, this gives round(98.8) = 99.
        return (int) Math.max(0L, Math.min(scrollable, Math.round((double) handleStart * scrollable / travel)));
    }

    @Override
    public boolean scrollTo(ScrollArea scrollArea, int newScroll) {
        int max = Math.max(0, getScrollSize() - getFullVisibleSize(scrollArea));
        // Snapping applies only strictly between the ends, so 0 and max stay reachable when max is
        // not a multiple of the row height. With rows of 18 and max 100, a request of 40 becomes
        // 36, and 99 rounds to 108 and is capped at 100.
        if (this.rowHeight > 0 && newScroll > 0 && newScroll < max)
            newScroll = (int) Math.min(Math.round((double) newScroll / this.rowHeight) * this.rowHeight, max);
        return super.scrollTo(scrollArea, newScroll);
    }

    @Override
    public boolean scrollBy(ScrollArea scrollArea, int delta) {
        // The sum is taken as a long and clamped to the int range, so large deltas cannot wrap
        // around.
        long target = (long) getScroll() + delta;
        return scrollTo(scrollArea, (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, target)));
    }

    @Override
    public void animateTo(ScrollArea scrollArea, int newScroll) {
        if (this.rowHeight > 0)
            scrollTo(scrollArea, newScroll); // row-snapped scrolling jumps instead of animating
        else
            super.animateTo(scrollArea, newScroll);
    }

    @Override
    public void drawScrollbar(ScrollArea scrollArea, ModularGuiContext context, WidgetTheme widgetTheme, IDrawable bar) {
        // The supplied bar drawable is ignored, and everything is drawn by drawTrack.
        drawTrack(scrollArea);
    }

    @Override
    public void drawScrollShadow(ScrollArea scrollArea, ModularGuiContext context) {
        // No shadow.
    }

    @Override
    public void drawTrack(ScrollArea scrollArea) {
        boolean active = isScrollBarActive(scrollArea);
        // An inactive bar draws its handle at start 0.
        int start = active ? getScrollBarStart(scrollArea, getScrollBarLength(scrollArea), false) : 0;
        int thickness = getThickness();
        // The track sits flush with the right edge of the scroll area.
        int x = scrollArea.w() - thickness;
        int y = trackTop(scrollArea);
        int trackLength = getFullVisibleSize(scrollArea);
        // The track extends one pixel past each end
        if (this.small)
            AE2Theme.drawSmallScrollbar(this.variant, x, y - 1, trackLength + 2, start, active);
        else
            AE2Theme.drawScrollbar(this.variant, x, y - 1, trackLength + 2, start, active);
    }

    /**
     * The track is pushed down by the horizontal bar's thickness only when that bar is active and
     * sits at the start of its axis; otherwise it starts at 0.
     */
    private int trackTop(ScrollArea scrollArea) {
        ScrollData horizontal = getOtherScrollData(scrollArea);
        return horizontal != null && horizontal.isScrollBarActive(scrollArea) && horizontal.isOnAxisStart()
                ? horizontal.getThickness() : 0;
    }
}
