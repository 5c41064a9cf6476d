package com.valtavel.gui.theme;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.valtavel.gui.widget.SkinDrawable;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Textures that draw parts of a theme's GUI, at most one per {@link Part}. Parts without a
 * texture use a fallback drawable. {@link #NONE} draws no part.
 */
public class ThemeSkin {

    /** A part of the GUI a skin may draw. */
    public enum Part {
        PANEL,
        CARD,
        BUTTON,
        SLOT,
        SWITCH_TRACK,
        SWITCH_KNOB,
        SLIDER_TRACK,
        SLIDER_FILL,
        SLIDER_TAG,
        DIVIDER,
        CLOSE,
    }

    /** A skin that draws no part. */
    public static final ThemeSkin NONE = new ThemeSkin(new EnumMap<>(Part.class));

    private final Map<Part, SkinDrawable> parts;

    private ThemeSkin(Map<Part, SkinDrawable> parts) {
        // Every map passed here is newly built and held nowhere else, so the skin cannot change
        // after construction.
        this.parts = Collections.unmodifiableMap(parts);
    }

    /**
     * A copy of this skin with {@code part} set to the given texture. Each part keeps its own
     * copy of the texture, so that recolouring one never recolours another.
     */
    public ThemeSkin with(Part part, SkinDrawable skin) {
        // This skin is left unchanged. Adding a part always yields a new skin.
        Map<Part, SkinDrawable> next = new EnumMap<>(Part.class);
        next.putAll(parts);
        next.put(part, skin.copy());
        return new ThemeSkin(next);
    }

    /** Whether this skin draws {@code part} at all. */
    public boolean has(Part part) {
        return parts.containsKey(part);
    }

    /** A copy of {@code part}'s texture, or null if this skin does not draw it. */
    public SkinDrawable get(Part part) {
        SkinDrawable skin = parts.get(part);
        // Callers get their own copy, so recolouring it leaves the stored texture as it is.
        return skin == null ? null : skin.copy();
    }

    /**
     * {@code part}'s texture with glow colour 0, else the drawable {@code fallback} supplies
     * (called only when the part has no texture).
     */
    public IDrawable plain(Part part, Supplier<IDrawable> fallback) {
        return lit(part, 0, fallback);
    }

    /**
     * {@code part}'s texture with the given glow colour, else the drawable {@code fallback}
     * supplies (called only when the part has no texture).
     */
    public IDrawable lit(Part part, int glow, Supplier<IDrawable> fallback) {
        SkinDrawable texture = get(part);
        // `fallback` is evaluated only when the part has no texture.
        return texture == null ? fallback.get() : texture.glowColor(glow);
    }

}
