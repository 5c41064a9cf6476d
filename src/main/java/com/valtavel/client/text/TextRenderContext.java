package com.valtavel.client.text;

import com.valtavel.text.TextEffectStyle;

/** Geometry and timing for one text effect draw. */
public record TextRenderContext(
        TextMaskCache.Mask mask, TextEffectStyle style, float x, float y, int color, double seconds, boolean shadow) {}
