// Stand-in for ModularUI2's host screen (mui-core): the Minecraft GuiScreen that shows a ModularScreen and feeds it input.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.api.IMuiScreen;
import com.cleanroommc.modularui.api.UpOrDown;

import net.minecraft.client.gui.GuiScreen;

import org.lwjgl.input.Mouse;

public class GuiScreenWrapper extends GuiScreen implements IMuiScreen {

    private final ModularScreen screen;

    public GuiScreenWrapper(ModularScreen screen) {
        this.screen = screen;
    }

    @Override
    public ModularScreen getScreen() {
        return screen;
    }

    @Override
    public void func_73866_w_() {
        screen.onResize(field_146294_l, field_146295_m);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        screen.onResize(field_146294_l, field_146295_m);
        screen.render(mouseX, mouseY, partialTicks);
    }

    @Override
    public void func_73876_c() {
        screen.onUpdate();
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        screen.onKeyPressed(typedChar, keyCode);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        screen.setMouse(mouseX, mouseY);
        screen.onMousePressed(mouseButton);
    }

    /** Minecraft calls this with -1 for a plain move and with the button for a release. */
    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        screen.setMouse(mouseX, mouseY);
        if (state >= 0) screen.onMouseRelease(state);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int mouseButton, long timeSinceClick) {
        screen.setMouse(mouseX, mouseY);
        screen.onMouseDrag(mouseButton, timeSinceClick);
    }

    /** Buttons go through Minecraft's handling; the wheel goes to the widgets under the mouse, then the screen. */
    @Override
    public void func_146274_d() {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            screen.setMouse(Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c,
                    field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1);
            screen.handleMouseScroll(wheel > 0 ? UpOrDown.UP : UpOrDown.DOWN, Math.abs(wheel));
        }
    }

    @Override
    public void func_146281_b() {
        screen.onCloseInternal();
    }
}
