/*
 * Round-trips three custom drawables through ModularUI's DrawableSerialization and checks how
 * partial JSON objects are read. Each drawable is serialized, read back and serialized again, and
 * the two JSON trees must be equal. Two hand-written objects then show how a shared colour key and
 * an unknown enum value are read.
 */
package com.valtavel.gui.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.drawable.DrawableSerialization;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.jupiter.api.Test;

class DrawableJsonTest {

    @Test
    void frameCardAndButtonSurviveTheirJsonAndReadPartialObjects() {
        // Each drawable sets several non-default values, so a field that is written but not read
        // back changes the second JSON.
        for (IDrawable drawable : List.of(
                new FrameDrawable().fill(0xFF112233, 0xFF445566).border(0xFFFFFFFF).corners(0xFF00FF00, 4, 1),
                new CardDrawable().fill(0x50000000).edge(0x24FFFFFF).accent(0xFFDDDDDD, 3, 2, 10),
                new AE2ButtonDrawable(AE2ButtonDrawable.State.HOVER, "ae2_dark"))) {
            JsonElement json = DrawableSerialization.serialize(drawable);
            // Comparing JSON instead of objects checks every written field, whether or not the
            // drawable defines equals.
            assertEquals(json, DrawableSerialization.serialize(DrawableSerialization.deserialize(json)));
        }
        // "color" sets both ends of a frame, "colorBottom" then overrides one.
        var frame = DrawableSerialization.serialize(read("{type:'valtavel:frame',color:'#FF0000',colorBottom:'#00FF00'}"))
                .getAsJsonObject();
        // A six-digit hex colour is read with full alpha added, so '#FF0000' becomes 0xFFFF0000.
        assertEquals(0xFFFF0000, frame.get("colorTop").getAsInt());
        assertEquals(0xFF00FF00, frame.get("colorBottom").getAsInt());
        // An unknown button state is normal; a missing skin keeps the light one.
        assertEquals(new AE2ButtonDrawable(AE2ButtonDrawable.State.NORMAL, "ae2_light"),
                read("{type:'valtavel:ae2_button',state:'pressed'}"));
    }

    private static IDrawable read(String json) {
        // JsonParser.parseString is lenient, which lets the tests write unquoted keys and
        // single-quoted strings.
        return DrawableSerialization.deserialize(JsonParser.parseString(json));
    }
}
