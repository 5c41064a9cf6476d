// Stand-in for ModularUI2's widget.scroll.VerticalScrollData (mui-core): scroll data of the vertical axis.
package com.cleanroommc.modularui.widget.scroll;

public class VerticalScrollData extends ScrollData {

    public VerticalScrollData() {
        this(false, 4);
    }

    public VerticalScrollData(boolean leftAligned, int thickness) {
        super(true, leftAligned, thickness);
    }
}
