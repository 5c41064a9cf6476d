// Stand-in for ModularUI2's widgets.ListWidget (mui-core): a column of children in a clipped viewport that scrolls.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widget.scroll.ScrollArea;
import com.cleanroommc.modularui.widget.scroll.ScrollData;
import com.cleanroommc.modularui.widget.scroll.VerticalScrollData;

import org.jetbrains.annotations.NotNull;

public class ListWidget<I extends IWidget, W extends ListWidget<I, W>> extends ParentWidget<W> implements Interactable {

    private final ScrollArea scrollArea = new ScrollArea();

    public ListWidget() {
        scrollArea.setScrollData(new VerticalScrollData());
    }

    public ScrollArea getScrollArea() {
        return scrollArea;
    }

    private ScrollData scroll() {
        return scrollArea.getScrollY();
    }

    @Override
    public void layoutChildren() {
        scrollArea.set(0, 0, getArea().w(), getArea().h());
        int y = paddingTop;
        for (IWidget child : getChildren()) {
            Widget<?> widget = (Widget<?>) child;
            widget.resize(innerWidth(), innerHeight());
            widget.getArea().x += paddingLeft;
            widget.getArea().y = y;
            y += widget.getArea().h();
            widget.layoutChildren();
        }
        scroll().setScrollSize(y + paddingBottom);
        scroll().scrollTo(scrollArea, scroll().getScroll());
    }

    @Override
    public int childOffsetY() {
        return -scroll().getScroll();
    }

    @Override
    public boolean clipsChildren() {
        return true;
    }

    @Override
    public boolean onMouseScroll(UpOrDown scrollDirection, int amount) {
        if (!scroll().isScrollBarActive(scrollArea)) return false;
        scroll().scrollBy(scrollArea, -scrollDirection.modifier * scroll().getScrollSpeed());
        return true;
    }

    @Override
    public @NotNull Result onMousePressed(int mouseButton) {
        return scrollArea.mouseClicked(getContext().getMouseX(), getContext().getMouseY(), mouseButton)
                ? Result.SUCCESS : Result.IGNORE;
    }

    @Override
    public void onMouseDrag(int mouseButton, long timeSinceClick) {
        scrollArea.mouseDragged(getContext().getMouseX(), getContext().getMouseY());
    }

    @Override
    public boolean onMouseRelease(int mouseButton) {
        scrollArea.mouseReleased();
        return true;
    }

    @Override
    protected void drawForeground(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        ITheme theme = context.getTheme();
        WidgetThemeEntry<?> bar = theme == null ? null : theme.getScrollbarTheme();
        WidgetTheme look = bar == null ? null : bar.getTheme();
        scrollArea.drawScrollbar(context, look, look == null ? null : look.getBackground());
    }
}
