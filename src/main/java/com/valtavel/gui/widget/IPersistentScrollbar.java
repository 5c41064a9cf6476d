package com.valtavel.gui.widget;

import com.cleanroommc.modularui.widget.scroll.ScrollArea;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** A scrollbar that draws its track even when inactive. */
public interface IPersistentScrollbar {

    /**
     * Implementations draw the track even when scrolling is not possible.
     */
    @SideOnly(Side.CLIENT)
    void drawTrack(ScrollArea scrollArea);
}
