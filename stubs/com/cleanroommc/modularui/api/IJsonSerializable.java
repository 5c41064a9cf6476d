// Stand-in for ModularUI2's api.IJsonSerializable (mui-theme): only what ValtaVel calls.
package com.cleanroommc.modularui.api;

import com.google.gson.JsonObject;

/** An object that reads and writes its state to a JSON object. */
public interface IJsonSerializable {

    default void loadFromJson(JsonObject json) {}

    /** Returns whether anything was written. */
    default boolean saveToJson(JsonObject json) {
        return false;
    }
}
