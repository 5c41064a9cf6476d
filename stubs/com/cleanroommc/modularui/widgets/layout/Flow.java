// Stand-in for ModularUI2's widgets.layout.Flow (mui-core): a row or column placing its children one after another.
package com.cleanroommc.modularui.widgets.layout;

import com.cleanroommc.modularui.api.widget.IWidget;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;

public class Flow extends ParentWidget<Flow> {

    private final boolean row;
    private int childPadding;

    protected Flow(boolean row) {
        this.row = row;
    }

    public static Flow row() {
        return new Flow(true);
    }

    public static Flow column() {
        return new Flow(false);
    }

    /** The gap between neighbouring children. */
    public Flow childPadding(int childPadding) {
        this.childPadding = childPadding;
        return this;
    }

    /** Children follow each other along the main axis from the padding on; across it they keep their own
     * position, or are centred. */
    @Override
    public void layoutChildren() {
        int along = row ? paddingLeft : paddingTop;
        int across = row ? innerHeight() : innerWidth();
        for (IWidget child : getChildren()) {
            Widget<?> widget = (Widget<?>) child;
            widget.resize(innerWidth(), innerHeight());
            var area = widget.getArea();
            boolean ownCross = row ? widget.resizer().hasY() : widget.resizer().hasX();
            if (row) {
                area.x = along;
                area.y = paddingTop + (ownCross ? area.y : (across - area.h()) / 2);
                along += area.w() + childPadding;
            } else {
                area.y = along;
                area.x = paddingLeft + (ownCross ? area.x : (across - area.w()) / 2);
                along += area.h() + childPadding;
            }
            widget.layoutChildren();
        }
    }
}
