// Stand-in for ModularUI2's utils.Color (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.utils;

/** Named colours and the GL colour setter. */
public class Color {

    public static final Shade WHITE = new Shade(0xFFFFFFFF);

    /** Sets the GL colour from an ARGB int. */
    public static void setGlColor(int argb) {
        GlStateManager.color((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f,
                (argb >>> 24) / 255f);
    }

    /** A named colour. */
    public static class Shade {

        public final int main;

        public Shade(int main) {
            this.main = main;
        }
    }
}
