// Stand-in for Minecraft 1.7.10's net.minecraft.client.gui.GuiScreen (host): only what ValtaVel calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/** A screen: sized by setWorldAndResolution, fed input by handleInput (LWJGL events, when a Display exists). */
public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l, field_146295_m;
    protected FontRenderer field_146289_q;
    private int eventButton = -1;
    private long lastMouseEvent;

    /** drawScreen. */
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {}

    /** keyTyped: Escape (key 1) closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == 1) field_146297_k.func_147108_a(null);
    }

    /** mouseClicked. */
    protected void func_73864_a(int mouseX, int mouseY, int button) {}

    /** mouseMovedOrUp: button is the one released, or -1 for a move. */
    protected void func_146286_b(int mouseX, int mouseY, int button) {}

    /** mouseClickMove: a drag with the button held, timeSinceClick in ms. */
    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceClick) {}

    /** setWorldAndResolution: then initGui. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        func_73866_w_();
    }

    /** initGui. */
    public void func_73866_w_() {}

    /** handleInput: every pending mouse, then keyboard event. */
    public void func_146269_k() {
        if (Mouse.isCreated()) while (Mouse.next()) func_146274_d();
        if (Keyboard.isCreated()) while (Keyboard.next()) func_146282_l();
    }

    /** handleMouseInput: the current LWJGL mouse event, in scaled coordinates (y down). */
    public void func_146274_d() {
        int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        int button = Mouse.getEventButton();
        if (Mouse.getEventButtonState()) {
            eventButton = button;
            lastMouseEvent = Minecraft.func_71386_F();
            func_73864_a(x, y, button);
        } else if (button != -1) {
            eventButton = -1;
            func_146286_b(x, y, button);
        } else if (eventButton != -1 && lastMouseEvent > 0L) {
            func_146273_a(x, y, eventButton, Minecraft.func_71386_F() - lastMouseEvent);
        }
    }

    /** handleKeyboardInput: a key press goes to keyTyped. */
    public void func_146282_l() {
        if (Keyboard.getEventKeyState()) func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
    }

    /** updateScreen, every client tick. */
    public void func_73876_c() {}

    /** onGuiClosed. */
    public void func_146281_b() {}

    /** drawDefaultBackground: a dark gradient over the game. */
    public void func_146276_q_() {
        func_73733_a(0, 0, field_146294_l, field_146295_m, 0xC0101010, 0xD0101010);
    }

    public static boolean func_146271_m() {
        return Keyboard.isCreated() && (Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL));
    }

    public static boolean func_146272_n() {
        return Keyboard.isCreated() && (Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT));
    }
}
