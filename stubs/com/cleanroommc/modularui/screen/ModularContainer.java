// Stand-in for ModularUI2's screen.ModularContainer (mui-core): the (empty) server-side container of a screen.
package com.cleanroommc.modularui.screen;

public class ModularContainer {
}
