package com.valtavel.client.text;

import com.valtavel.text.TextEffectColors;

/** A text effect rendered from a text mask. */
public interface TextEffect extends AutoCloseable {
    /** Draws the prepared mask. */
    void render(TextRenderContext context);

    /** Surface overscan for the given height. */
    default float padding(float height) {
        // Defaults to the full height, so height 9 gives padding 9.
        return height;
    }

    /** Directional surface overscan; defaults to {@link #padding(float)}. */
    default float padding(float width, float height) {
        // Width is ignored unless an effect overrides this.
        return padding(height);
    }

    /** Fallback RGB color. */
    default int fallbackColor() {
        return TextEffectColors.rgb(TextEffectColors.effectWhite);
    }

    @Override
    default void close() {}
}
