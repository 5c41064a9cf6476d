package com.valtavel.gui.wheel;

/** How a wheel was opened, used to decide how its entries are confirmed. */
public enum WheelOpenMode {
    /** Confirming an entry with a submenu opens that submenu. */
    TAP,
    /** Confirming an entry triggers its action without entering submenus. */
    HOLD
}
