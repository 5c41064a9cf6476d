package com.valtavel.client.hud;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;

/**
 * One draggable HUD overlay, described by its anchor, bounds, styles, options and drawers.
 *
 * <p>Build with {@link #builder(String)}.
 */
public class HudElement {

    public static final String DEFAULT_LANG_PREFIX = "valtavel.hud.element.";

    /**
     * A selectable look: storage id plus lang key.
     */
    public record Choice(String id, String lang) {
        /**
         * Both parts are required, and an empty id is rejected because the id is the value stored
         * and matched by style().
         */
        public Choice {
            java.util.Objects.requireNonNull(id, "id");
            java.util.Objects.requireNonNull(lang, "lang");
            if (id.isEmpty()) {
                throw new IllegalArgumentException("HUD choice id must not be empty");
            }
        }
    }

    /** The common standard look. */
    public static final Choice STANDARD_STYLE = new Choice("standard", "valtavel.hud.style.standard");

    /** Default idle delay in seconds. */
    public static final float DEFAULT_IDLE_SECONDS = 3.0f;

    /** Default opacity once idle. */
    public static final float DEFAULT_IDLE_ALPHA = 0.0f;

    /** Element id; also the suffix of the default lang key. */
    public final String id;

    /** Anchor point of the element. */
    public final float anchorX;
    public final float anchorY;

    /** Bounds of the rendered element in local coordinates; max is always greater than min. */
    public final float minX;
    public final float minY;
    public final float maxX;
    public final float maxY;

    /** Default placement offsets, computed from the scale. */
    private final Offset defaultX;
    private final Offset defaultY;

    /** Lang key of the element name. */
    private final String lang;

    private final BooleanSupplier inUse;
    private final BooleanSupplier active;

    /** Change signature of the element's content. */
    private final IntSupplier signature;

    /** Per-element base scale, 1 by default. */
    private final DoubleSupplier baseScale;

    /** The selectable looks; the first is the fallback. */
    private final List<Choice> styles;

    /** Extra option groups of this element. */
    private final List<HudOption> options;

    /** Default color; null when the element is not colorable. */
    private final HudColor color;

    /** Default timing. */
    private final HudTiming timing;

    /** Default idle delay in seconds and idle opacity. */
    private final float idleSeconds;
    private final float idleAlpha;

    /** Preview body; null draws nothing. */
    private final Drawer preview;

    /** Live body; null when the element has no renderer. */
    private final Drawer renderer;

    private HudElement(Builder builder) {
        id = builder.id;
        anchorX = builder.anchorX;
        anchorY = builder.anchorY;
        minX = builder.minX;
        minY = builder.minY;
        maxX = builder.maxX;
        maxY = builder.maxY;
        defaultX = builder.defaultX;
        defaultY = builder.defaultY;
        // Without an explicit lang key, the key is the prefix plus the id; id "clock" gives
        // "valtavel.hud.element.clock".
        lang = builder.lang != null ? builder.lang : DEFAULT_LANG_PREFIX + builder.id;
        inUse = builder.inUse;
        active = builder.active;
        signature = builder.signature;
        baseScale = builder.baseScale;
        // Copying the builder's lists means later builder calls cannot change an element that is
        // already built, and callers of styles() and options() cannot modify them.
        styles = java.util.Collections.unmodifiableList(new it.unimi.dsi.fastutil.objects.ObjectArrayList<>(builder.styles));
        // Same snapshot as the styles, for the option groups.
        options = java.util.Collections.unmodifiableList(new it.unimi.dsi.fastutil.objects.ObjectArrayList<>(builder.options));
        color = builder.color;
        timing = builder.timing;
        idleSeconds = builder.idleSeconds;
        idleAlpha = builder.idleAlpha;
        preview = builder.preview;
        renderer = builder.renderer;
    }

    public static Builder builder(String id) {
        return new Builder(id);
    }

    public String lang() {
        return lang;
    }

    public boolean isInUse() {
        return inUse.getAsBoolean();
    }

    public boolean isActive() {
        return active.getAsBoolean();
    }

    public int signature() {
        return signature.getAsInt();
    }

    public float baseScale() {
        // The supplier is called again on every call, so the scale can follow live state.
        return validScale(baseScale.getAsDouble());
    }

    /** Falls back to 1 for non-finite or non-positive scales. */
    static float validScale(double value) {
        // NaN, either infinity, zero and negative values all become 1; 1.5 stays 1.5 and -2.0
        // becomes 1.0.
        return Double.isFinite(value) && value > 0.0 ? (float) value : 1.0f;
    }

    public boolean hasRenderer() {
        return renderer != null;
    }

    // --- Styles: looks this HUD can show ----------------------------------

    /** The selectable looks, in registration order. */
    public List<Choice> styles() {
        return styles;
    }

    /** Resolve a stored style id, falling back to the first style when the id is unknown. */
    public Choice style(String id) {
        for (Choice c : styles) if (c.id.equals(id)) return c;
        // build() rejects an empty style list, so this fallback always has an element. A null or
        // unknown stored id resolves to the first registered look.
        return styles.get(0);
    }

    // --- Options ----------------------------------------------------------

    /** The declared option groups, in registration order. */
    public List<HudOption> options() {
        return options;
    }

    /** Looks up an option by id. Throws on an unknown id. */
    public HudOption option(String id) {
        // This differs from style(): an unknown option id is a programming error, not stale stored
        // data, so it throws instead of falling back.
        for (HudOption o : options) if (o.id.equals(id)) return o;
        throw new IllegalArgumentException("HUD element " + this.id + " has no option " + id);
    }

    // --- Colors -----------------------------------------------------------

    public boolean colorable() {
        return color != null;
    }

    public HudColor defaultColor() {
        return color;
    }

    // --- Timing -----------------------------------------------------------

    public HudTiming defaultTiming() {
        return timing;
    }

    /** Default idle delay in seconds. */
    public float defaultIdleSeconds() {
        return idleSeconds;
    }

    /** Default opacity once idle. */
    public float defaultIdleAlpha() {
        return idleAlpha;
    }

    /** The settings this element offers: shown, scale, opacity and timing always, the rest by declaration. */
    public List<Setting> settings(HudTiming current) {
        List<Setting> out = new it.unimi.dsi.fastutil.objects.ObjectArrayList<>();
        // A fresh list is built on each call, in a fixed order that the config screen can rely on.
        java.util.Collections.addAll(out, Setting.SHOWN, Setting.SCALE, Setting.OPACITY);
        if (colorable()) out.add(Setting.COLOR);
        out.add(Setting.TIMING);
        // Idle settings only apply to the CHANGED timing.
        if (current == HudTiming.CHANGED) {
            java.util.Collections.addAll(out, Setting.IDLE_SECONDS, Setting.IDLE_ALPHA);
        }
        // A single look gives nothing to choose, so the style setting is offered only with two or
        // more.
        if (styles.size() > 1) out.add(Setting.STYLE);
        return out;
    }

    /** Default X offset for the given scale. */
    float defaultX(float baseScale) {
        return defaultX.at(baseScale);
    }

    /** Default Y offset for the given scale. */
    float defaultY(float baseScale) {
        return defaultY.at(baseScale);
    }

    /** Draw the static preview at the given placement. */
    void preview(HudLayout.Placement place, float partialTicks) {
        draw(preview, place, partialTicks);
    }

    /** Draw the live body at the given placement. */
    void render(HudLayout.Placement place, float partialTicks) {
        draw(renderer, place, partialTicks);
    }

    /**
     * Scope-isolated: the GL matrix and the current, enable and color buffer attributes are
     * pushed before the body and popped after it, even when the body throws.
     */
    private static void draw(Drawer drawer, HudLayout.Placement place, float partialTicks) {
        // A null drawer returns before any push, so no GL stack is touched.
        if (drawer == null) return;
        // The attributes are pushed before the matrix and popped in reverse order. This keeps both
        // stacks balanced, so one body cannot leak color, blend or transform state into the next
        // element.
        org.lwjgl.opengl.GL11.glPushAttrib(org.lwjgl.opengl.GL11.GL_CURRENT_BIT
                | org.lwjgl.opengl.GL11.GL_ENABLE_BIT
                | org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT);
        org.lwjgl.opengl.GL11.glPushMatrix();
        try {
            drawer.draw(place, partialTicks);
        } finally {
            org.lwjgl.opengl.GL11.glPopMatrix();
            org.lwjgl.opengl.GL11.glPopAttrib();
        }
    }

    /** A setting an element can offer on the config screen. */
    public enum Setting {
        SHOWN,
        SCALE,
        OPACITY,
        COLOR,
        TIMING,
        IDLE_SECONDS,
        IDLE_ALPHA,
        STYLE;

        private static final String LANG_PREFIX = "valtavel.hud.setting.";

        public String lang() {
            return LANG_PREFIX + HudLayout.id(this);
        }
    }

    /** Draws an element body at a placement. */
    @FunctionalInterface
    public interface Drawer {
        void draw(HudLayout.Placement placement, float partialTicks);
    }

    /** A default placement offset as a function of scale, for {@link Builder#offset}. */
    @FunctionalInterface
    public interface Offset {
        /**
         * This offset is 0 at every scale.
         */
        Offset NONE = scale -> 0f;

        float at(float scale);
    }

    public static class Builder {
        private final String id;
        private float anchorX = 0.5f;
        private float anchorY = 0.5f;
        private float minX, minY, maxX, maxY;
        private Offset defaultX = Offset.NONE;
        private Offset defaultY = Offset.NONE;
        private String lang;
        /**
         * By default the element is always in use and always active. It has a constant signature
         * of 0, so its content never counts as changed, and its base scale is 1.
         */
        private BooleanSupplier inUse = () -> true;
        private BooleanSupplier active = () -> true;
        private IntSupplier signature = () -> 0;
        private DoubleSupplier baseScale = () -> 1.0;
        private final List<Choice> styles = new it.unimi.dsi.fastutil.objects.ObjectArrayList<>();
        private final List<HudOption> options = new it.unimi.dsi.fastutil.objects.ObjectArrayList<>();
        private HudColor color;
        /**
         * Idle delay and idle opacity only show as settings when the current timing is CHANGED.
         */
        private HudTiming timing = HudTiming.ALWAYS;
        private float idleSeconds = DEFAULT_IDLE_SECONDS;
        private float idleAlpha = DEFAULT_IDLE_ALPHA;
        private Drawer preview;
        private Drawer renderer;

        private Builder(String id) {
            // The id must be non-empty because it also forms the default lang key.
            this.id = java.util.Objects.requireNonNull(id, "id");
            if (id.isEmpty()) {
                throw new IllegalArgumentException("HUD element id must not be empty");
            }
        }

        /** Sets the anchor point. */
        public Builder anchor(float anchorX, float anchorY) {
            this.anchorX = anchorX;
            this.anchorY = anchorY;
            return this;
        }

        /** Sets the local bounds; max must be greater than min. */
        public Builder bounds(float minX, float minY, float maxX, float maxY) {
            this.minX = minX;
            this.minY = minY;
            this.maxX = maxX;
            this.maxY = maxY;
            return this;
        }

        public Builder offset(Offset fromX, Offset fromY) {
            this.defaultX = java.util.Objects.requireNonNull(fromX, "x");
            this.defaultY = java.util.Objects.requireNonNull(fromY, "y");
            return this;
        }

        public Builder lang(String lang) {
            this.lang = java.util.Objects.requireNonNull(lang, "key");
            return this;
        }

        /** Condition for the element being in use. */
        public Builder inUseWhen(BooleanSupplier condition) {
            this.inUse = java.util.Objects.requireNonNull(condition, "condition");
            return this;
        }

        /** Condition for the element being active. */
        public Builder activeWhen(BooleanSupplier condition) {
            this.active = java.util.Objects.requireNonNull(condition, "condition");
            return this;
        }

        public Builder changeWhen(IntSupplier signature) {
            this.signature = java.util.Objects.requireNonNull(signature, "signature");
            return this;
        }

        public Builder baseScale(DoubleSupplier baseScale) {
            this.baseScale = java.util.Objects.requireNonNull(baseScale, "scale");
            return this;
        }

        /** Register a look; the first registered is the fallback. */
        public Builder style(Choice style) {
            this.styles.add(java.util.Objects.requireNonNull(style, "style"));
            return this;
        }

        /**
         * The Choice constructor rejects a null or empty id and a null lang here.
         */
        public Builder style(String id, String lang) {
            return style(new Choice(id, lang));
        }

        /** Register an option group; groups appear in registration order. */
        public Builder option(HudOption option) {
            this.options.add(java.util.Objects.requireNonNull(option, "option"));
            return this;
        }

        /** Makes the element colorable with the given default color. */
        public Builder color(HudColor fallback) {
            this.color = java.util.Objects.requireNonNull(fallback, "fallback");
            return this;
        }

        /** Sets the default timing. */
        public Builder timing(HudTiming fallback) {
            this.timing = java.util.Objects.requireNonNull(fallback, "fallback");
            return this;
        }

        /** Sets the default idle delay (0 to 30 seconds) and idle opacity (0 to 1). */
        public Builder idle(float seconds, float alpha) {
            // The check is written as a negated conjunction so that a NaN seconds or alpha is
            // rejected as well, because every comparison with NaN is false.
            if (!(seconds >= 0 && seconds <= HudLayout.MAX_IDLE_SECONDS && alpha >= 0 && alpha <= 1)) {
                throw new IllegalArgumentException("Bad HUD idle " + seconds + "s at " + alpha + " for " + id);
            }

            this.idleSeconds = seconds;
            this.idleAlpha = alpha;
            return this;
        }

        /** Sets the preview body. */
        public Builder preview(Drawer drawer) {
            this.preview = java.util.Objects.requireNonNull(drawer, "drawer");
            return this;
        }

        /** Sets the live body. */
        public Builder render(Drawer drawer) {
            this.renderer = java.util.Objects.requireNonNull(drawer, "drawer");
            return this;
        }

        public HudElement build() {
            // A negated check also rejects NaN bounds and zero-size bounds. The bounds default to
            // all zeros, so bounds() must be called before build().
            if (!(maxX > minX && maxY > minY)) {
                throw new IllegalStateException("HUD element " + id + " needs bounds with max greater than min");
            }
            // style() falls back to the first look, so at least one must exist.
            if (styles.isEmpty()) {
                throw new IllegalStateException("HUD element " + id + " needs at least one style");
            }
            // Duplicate style ids are rejected because style() returns the first match, which
            // would leave a later duplicate unreachable.
            var seen = new it.unimi.dsi.fastutil.objects.ObjectOpenHashSet<String>();
            for (Choice s : styles) {
                if (!seen.add(s.id)) throw new IllegalStateException("HUD element " + id + " repeats style " + s.id);
            }
            // Option ids must be unique for the same reason, since option() returns the first
            // match.
            var optionIds = new it.unimi.dsi.fastutil.objects.ObjectOpenHashSet<String>();
            for (HudOption o : options) {
                if (!optionIds.add(o.id)) throw new IllegalStateException("HUD element " + id + " repeats option " + o.id);
            }
            return new HudElement(this);
        }
    }
}
