// Stand-in for ModularUI2's drawable.DrawableSerialization (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.drawable;

import com.cleanroommc.modularui.api.IJsonSerializable;
import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Drawables as JSON: "none", "empty" or a named texture as a string; anything else as an object whose "type" is
 * the registered name of its class, plus what it writes itself ({@link IJsonSerializable}).
 */
public class DrawableSerialization {

    private static final Map<String, Function<JsonObject, ? extends IDrawable>> FACTORIES = new HashMap<>();
    private static final Map<Class<?>, String> TYPES = new HashMap<>();
    private static final Map<String, UITexture> TEXTURES = new HashMap<>();

    static {
        registerDrawableType("rectangle", Rectangle.class, json -> new Rectangle());
        registerDrawableType("texture", UITexture.class, UITexture::fromJson);
    }

    /** The factory makes the drawable for a JSON object of this type; it then reads the object itself. */
    public static <T extends IDrawable> void registerDrawableType(String type, Class<T> clazz,
                                                                  Function<JsonObject, T> factory) {
        FACTORIES.put(type, factory);
        TYPES.put(clazz, type);
    }

    static void registerTexture(String name, UITexture texture) {
        TEXTURES.put(name, texture);
    }

    /** Throws for a drawable whose class is not registered. */
    public static JsonElement serialize(IDrawable drawable) {
        if (drawable == null || drawable == IDrawable.NONE) return new JsonPrimitive("none");
        if (drawable == IDrawable.EMPTY) return new JsonPrimitive("empty");
        if (drawable instanceof UITexture texture && texture.name != null) return new JsonPrimitive(texture.name);
        String type = TYPES.get(drawable.getClass());
        if (type == null) throw new IllegalArgumentException("Drawable type is not registered: " + drawable.getClass());
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        if (drawable instanceof IJsonSerializable serializable) serializable.saveToJson(json);
        return json;
    }

    /** Null for an unknown type or texture name. */
    public static IDrawable deserialize(JsonElement json) {
        if (json == null || json.isJsonNull()) return IDrawable.NONE;
        if (json.isJsonPrimitive()) {
            String name = json.getAsString();
            if (name.equals("none")) return IDrawable.NONE;
            if (name.equals("empty")) return IDrawable.EMPTY;
            return TEXTURES.get(name);
        }
        JsonObject object = json.getAsJsonObject();
        Function<JsonObject, ? extends IDrawable> factory = FACTORIES.get(object.get("type").getAsString());
        if (factory == null) return null;
        IDrawable drawable = factory.apply(object);
        if (drawable instanceof IJsonSerializable serializable) serializable.loadFromJson(object);
        return drawable;
    }
}
