// Stand-in for Minecraft 1.7.10's net.minecraft.client.settings.GameSettings (host): only what ValtaVel calls.
package net.minecraft.client.settings;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GameSettings {
    /** 0 first person, 1 and 2 third person. */
    public int field_74320_O;
    /** 0 auto. */
    public int field_74335_Z;
    /** Hook for tests: key codes that count as held down (a test cannot press keys on the window). */
    public static final Set<Integer> HELD = new HashSet<>();

    /** isKeyDown: read from LWJGL at once (also while a screen is open); mouse buttons are key codes below 0 (code + 100). */
    public static boolean func_100015_a(KeyBinding key) {
        int code = key.func_151463_i();
        if (code == 0) return false;
        if (HELD.contains(code)) return true;
        if (code < 0) return Mouse.isCreated() && Mouse.isButtonDown(code + 100);
        return Keyboard.isCreated() && Keyboard.isKeyDown(code);
    }
}
