// Stand-in for ModularUI2's utils.JsonHelper (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Typed reads of the first present key of a JSON object, or the default when none is present. */
public class JsonHelper {

    private static JsonElement first(JsonObject json, String... keys) {
        for (String key : keys) {
            JsonElement element = json.get(key);
            if (element != null && !element.isJsonNull()) return element;
        }
        return null;
    }

    /** An ARGB int, or a string "#RRGGBB", "#AARRGGBB", "0xRRGGBB" or "0xAARRGGBB" (six digits are opaque). */
    public static int getColor(JsonObject json, int defaultValue, String... keys) {
        JsonElement element = first(json, keys);
        if (element == null || !element.isJsonPrimitive()) return defaultValue;
        if (element.getAsJsonPrimitive().isNumber()) return (int) element.getAsLong();
        String text = element.getAsString().trim();
        if (text.startsWith("#")) text = text.substring(1);
        else if (text.startsWith("0x") || text.startsWith("0X")) text = text.substring(2);
        int color = (int) Long.parseLong(text, 16);
        return text.length() <= 6 ? 0xFF000000 | color : color;
    }

    public static int getInt(JsonObject json, int defaultValue, String... keys) {
        JsonElement element = first(json, keys);
        return element == null ? defaultValue : element.getAsInt();
    }

    public static float getFloat(JsonObject json, float defaultValue, String... keys) {
        JsonElement element = first(json, keys);
        return element == null ? defaultValue : element.getAsFloat();
    }

    public static String getString(JsonObject json, String defaultValue, String... keys) {
        JsonElement element = first(json, keys);
        return element == null ? defaultValue : element.getAsString();
    }

    public static boolean getBoolean(JsonObject json, boolean defaultValue, String... keys) {
        JsonElement element = first(json, keys);
        return element == null ? defaultValue : element.getAsBoolean();
    }
}
