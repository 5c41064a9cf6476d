package com.valtavel.gui.wheel;

import java.util.List;

/**
 * The slots of one wheel page; empty slots hold placeholders, so no slot below the count is null.
 *
 * @param slots the entries in slot order
 */
public record WheelPageModel(List<WheelEntry> slots) {

    public WheelPageModel {
        slots = List.copyOf(slots);
    }

    public int slotCount() {
        return slots.size();
    }

    public WheelEntry slot(int index) {
        return slots.get(index);
    }
}
