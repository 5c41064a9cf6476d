// Stand-in for ModularUI2's widgets.menu.Menu (mui-core): the box of a dropdown's options, placed under the dropdown.
package com.cleanroommc.modularui.widgets.menu;

import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;

public class Menu<W extends Menu<W>> extends ParentWidget<W> {

    private Widget<?> anchor;
    private int contentHeight;

    public Menu() {
        widgetTheme(IThemeApi.PANEL);
    }

    /** Shown right under {@code anchor}, as wide as it, as high as the content and padding. */
    public W anchor(Widget<?> anchor, int contentHeight) {
        this.anchor = anchor;
        this.contentHeight = contentHeight;
        return getThis();
    }

    @Override
    public void resize(int parentWidth, int parentHeight) {
        super.resize(parentWidth, parentHeight);
        if (anchor != null) {
            getArea().width = anchor.getArea().w();
            getArea().height = contentHeight + paddingTop + paddingBottom;
        }
    }

    @Override
    public void layoutChildren() {
        if (anchor != null && getParent() instanceof Widget<?> parent) {
            getArea().x = anchor.absX() - parent.absX() - parent.childOffsetX();
            getArea().y = anchor.absY() + anchor.getArea().h() - parent.absY() - parent.childOffsetY();
        }
        super.layoutChildren();
    }
}
