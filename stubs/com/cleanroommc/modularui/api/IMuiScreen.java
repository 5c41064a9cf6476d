// Stand-in for ModularUI2's api.IMuiScreen (mui-core): the host GuiScreen that shows a ModularScreen.
package com.cleanroommc.modularui.api;

import com.cleanroommc.modularui.screen.ModularScreen;

public interface IMuiScreen {

    ModularScreen getScreen();
}
