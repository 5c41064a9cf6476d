/*
 * Lets the mod list's Config button open the settings: FML gets ValtaVelConfigScreen's class from
 * mainConfigGuiClass and builds the screen itself.
 */
package com.valtavel.config;

import cpw.mods.fml.client.IModGuiFactory;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;

/** Named in @Mod(guiFactory); the mod list's Config button opens {@link ValtaVelConfigScreen}. */
@SideOnly(Side.CLIENT)
public class ValtaVelGuiFactory implements IModGuiFactory {

    /**
     * Needs no setup; the screen reads everything it shows when it is opened.
     */
    @Override
    public void initialize(Minecraft minecraftInstance) {}

    @Override
    public Class<? extends GuiScreen> mainConfigGuiClass() {
        return ValtaVelConfigScreen.class;
    }

    /** No runtime option categories. */
    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() {
        return null;
    }

    @Override
    public RuntimeOptionGuiHandler getHandlerFor(RuntimeOptionCategoryElement element) {
        // With no categories this is never asked for, and it returns no handler either.
        return null;
    }
}
