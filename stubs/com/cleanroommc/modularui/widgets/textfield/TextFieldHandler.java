// Stand-in for ModularUI2's text field editing state (mui-core): the text and the cursor.
package com.cleanroommc.modularui.widgets.textfield;

public class TextFieldHandler {

    private String text = "";
    private int cursor;

    public String getText() {
        return text;
    }

    /** Replaces the text; the cursor is left where it was (see {@link #clampCursors}). */
    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
        clampCursors();
    }

    /** Keeps the cursor inside the text. */
    public void clampCursors() {
        cursor = Math.max(0, Math.min(text.length(), cursor));
    }

    public void insert(String part) {
        clampCursors();
        text = text.substring(0, cursor) + part + text.substring(cursor);
        cursor += part.length();
    }

    /** Deletes the character before (or, forward, after) the cursor; true when something was deleted. */
    public boolean delete(boolean forward) {
        clampCursors();
        int at = forward ? cursor : cursor - 1;
        if (at < 0 || at >= text.length()) return false;
        text = text.substring(0, at) + text.substring(at + 1);
        cursor = at;
        return true;
    }
}
