/*
 * Holds the mod's id, display name and version as constants.
 */
package com.valtavel;

public class Tags {

    public static final String MODID = "valtavel";
    public static final String MODNAME = "ValtaVel";
    public static final String VERSION = "1.1.6";

    private Tags() {}
}
