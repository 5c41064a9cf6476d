// Stand-in for ModularUI2's utils.JsonBuilder (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/** Builds a JSON object. */
public class JsonBuilder {

    private final JsonObject json = new JsonObject();

    public JsonBuilder add(String key, String value) {
        return add(key, new JsonPrimitive(value));
    }

    public JsonBuilder add(String key, Number value) {
        return add(key, new JsonPrimitive(value));
    }

    public JsonBuilder add(String key, boolean value) {
        return add(key, new JsonPrimitive(value));
    }

    public JsonBuilder add(String key, JsonBuilder value) {
        return add(key, value.getJson());
    }

    /** Sets (replaces) the value under {@code key}. */
    public JsonBuilder add(String key, JsonElement value) {
        json.add(key, value);
        return this;
    }

    /** Lays the builder's entries onto the object under {@code key}, which is created when missing. */
    public JsonBuilder mergeAdd(String key, JsonBuilder value) {
        JsonElement old = json.get(key);
        if (old == null || !old.isJsonObject()) {
            json.add(key, value.getJson().deepCopy());
        } else {
            for (Map.Entry<String, JsonElement> entry : value.getJson().entrySet()) {
                old.getAsJsonObject().add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return this;
    }

    public JsonObject getJson() {
        return json;
    }
}
