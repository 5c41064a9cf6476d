package com.valtavel.client.hud;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

/** Process-wide HUD element collection. */
public class HudRegistry {

    /**
     * Registration order is both the draw order and the editor listing order.
     */
    private static final List<HudElement> ELEMENTS = new ObjectArrayList<>();

    /** Adds an element; element ids must be unique. */
    public static HudElement register(HudElement element) {
        // This is a linear scan, so each registration costs time proportional to the elements
        // already present.
        if (byId(element.id) != null) {
            throw new IllegalStateException("Duplicate HUD element " + element.id);
        }
        ELEMENTS.add(element);
        return element;
    }

    public static List<HudElement> elements() {
        // This is a read-only live view, so it also shows elements registered later.
        return java.util.Collections.unmodifiableList(ELEMENTS);
    }

    public static HudElement byId(String id) {
        for (HudElement element : ELEMENTS) {
            if (element.id.equals(id)) {
                return element;
            }
        }
        return null;
    }

    /** Elements the editor should list: everything asked for, or only what is in use. */
    public static List<HudElement> candidates(boolean showAll) {
        // A fresh list is returned each call, so the caller may change it freely.
        List<HudElement> out = new ObjectArrayList<>();
        for (HudElement e : ELEMENTS) {
            if (showAll || e.isInUse()) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- the claimable crosshair, and its reservation query ----

    private static final List<java.util.function.BooleanSupplier> CROSSHAIR_USERS =
            new ObjectArrayList<>();

    /** Registers a check that reports whether its caller currently uses the crosshair. */
    public static void reserveCrosshair(java.util.function.BooleanSupplier inUse) {
        // Checks are never removed, and adding one twice keeps both.
        CROSSHAIR_USERS.add(inUse);
    }

    public static boolean crosshairReserved() {
        // One check reporting true is enough, and later checks are not called. With no checks
        // registered, the result is false.
        for (java.util.function.BooleanSupplier user : CROSSHAIR_USERS) {
            if (user.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }
}
