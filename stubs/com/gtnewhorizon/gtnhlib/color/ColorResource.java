// Stand-in for GTNHLib's com.gtnewhorizon.gtnhlib.color.ColorResource: only what ValtaVel calls.
package com.gtnewhorizon.gtnhlib.color;

import net.minecraft.util.StatCollector;

/** A named colour a resource pack can override through the lang key color.resource.<namespace>.<name> (hex). */
public class ColorResource {

    private final String key;
    private final int fallback;
    private final boolean alpha;

    private ColorResource(String key, int fallback, boolean alpha) {
        this.key = key;
        this.fallback = fallback;
        this.alpha = alpha;
    }

    /** ARGB; an rgb resource is always opaque. */
    public int getColor() {
        String text = StatCollector.func_74838_a(key);
        if (text.equals(key)) return fallback;
        try {
            return parse(text.trim(), alpha);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int parse(String hex, boolean alpha) {
        if (hex.startsWith("#")) hex = hex.substring(1);
        else if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
        int value = (int) Long.parseLong(hex, 16);
        return alpha ? value : 0xFF000000 | value;
    }

    public static class Factory {

        private final String namespace;

        public Factory(String namespace) {
            this.namespace = namespace;
        }

        public ColorResource rgb(String name, String hex) {
            return new ColorResource(key(name), parse(hex, false), false);
        }

        public ColorResource argb(String name, String hex) {
            return new ColorResource(key(name), parse(hex, true), true);
        }

        private String key(String name) {
            return "color.resource." + namespace + "." + name;
        }
    }
}
