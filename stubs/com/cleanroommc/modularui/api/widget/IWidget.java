// Stand-in for ModularUI2's api.widget.IWidget (mui-core): a node of the widget tree.
package com.cleanroommc.modularui.api.widget;

import com.cleanroommc.modularui.screen.ModularPanel;
import com.cleanroommc.modularui.screen.ModularScreen;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.widget.sizer.Area;

import java.util.List;

/**
 * ModularUI's IWidget declares many more methods than this stub does.
 */
public interface IWidget {

    List<IWidget> getChildren();

    IWidget getParent();

    ModularPanel getPanel();

    ModularScreen getScreen();

    ModularGuiContext getContext();

    Area getArea();

    boolean isEnabled();

    boolean canHover();

    void onUpdate();

    void dispose();
}
