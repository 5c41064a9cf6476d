// Stand-in for ModularUI2's theme.ReloadThemeEvent (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.theme;

import cpw.mods.fml.common.eventhandler.Event;

/** Posted on MinecraftForge.EVENT_BUS around a theme reload. */
public class ReloadThemeEvent extends Event {

    /** Before the themes are rebuilt: Java defaults registered now are the ones loaded. */
    public static class Pre extends ReloadThemeEvent {}

    /** After every theme is rebuilt. */
    public static class Post extends ReloadThemeEvent {}
}
