/*
 * Draws and drives a notched slider that snaps a bound double to one of steps+1 evenly spaced
 * values between min and max, laid out horizontally or vertically. Builder-style setters configure
 * the value source, range, milestone spacing, formatter and colours. step() and valueAt() convert
 * between the stored value and a notch index, while notchPosition and nearestStep convert between
 * a notch index and a pixel offset along the rail. Mouse press, drag and scroll all go through
 * select(), which writes the value and plays a click; releasing a drag and changing the value by
 * scrolling both run the onRelease callback. draw() resolves a palette from the registered Theme
 * or per-instance overrides, then paints the rail, fill, ticks, hover ghost and a value tag in a
 * built-in pixel font.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.api.ITheme;
import com.cleanroommc.modularui.api.IThemeApi;
import com.cleanroommc.modularui.api.UpOrDown;
import com.cleanroommc.modularui.api.value.IDoubleValue;
import com.cleanroommc.modularui.api.value.IIntValue;
import com.cleanroommc.modularui.api.widget.IGuiAction;
import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.drawable.GuiDraw;
import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetTheme;
import com.cleanroommc.modularui.theme.WidgetThemeBuilder;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.theme.WidgetThemeKey;
import com.cleanroommc.modularui.utils.Color;
import com.cleanroommc.modularui.utils.JsonHelper;
import com.cleanroommc.modularui.widget.Widget;
import com.google.gson.JsonObject;
import com.valtavel.utils.ColorMath;

import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;
import java.util.function.DoubleSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.util.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class StepSlider extends Widget<StepSlider> implements Interactable {

    /**
     * The click pitch rises linearly from LOW_PITCH at step 0 to HIGH_PITCH at the last step, e.g.
     * step 5 of 10 plays at 1.15 + 0.35 * 0.5 = 1.325.
     */
    private static final ResourceLocation TICK_SOUND = new ResourceLocation("random.click");
    private static final float LOW_PITCH = 1.15f;
    private static final float HIGH_PITCH = 1.5f;

    private static final int TRACK_THICKNESS = 4;
    private static final int TICK_GAP = 2;
    private static final int MINOR_TICK = 1;
    private static final int MAJOR_TICK = 3;
    private static final int MIN_TICK_SPACING = 2;
    /**
     * Minimum gap between clicks, so a fast drag across many notches does not stack sounds; the
     * value still changes on every notch.
     */
    private static final long SOUND_GAP_MILLIS = 40L;

    // 3x5 pixel font for the value tag
    private static final String COMPACT_CHARS = "0123456789%.-+×s";
    /**
     * One entry per character of COMPACT_CHARS at the same index, read by drawCompact three bits
     * per row with the top row in the highest bits.
     */
    private static final int[] COMPACT_GLYPHS = {
            0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7252,
            0x7BEF, 0x7BCF, 0x52A5, 0x0004, 0x01C0, 0x05D0, 0x0AA8, 0x070E
    };
    /**
     * A 9-pixel tag around 5-pixel glyphs leaves (9 - 5) / 2 = 2 pixels above and below the text.
     */
    private static final int COMPACT_HEIGHT = 5;
    private static final int COMPACT_TAG_HEIGHT = 9;
    private static final int COMPACT_TAG_PADDING = 2;

    /**
     * Used in place of the palette colours while activeWhen reports false.
     */
    private static final int INACTIVE_FILL = 0xFF4A4A50;
    private static final int INACTIVE_TAG = 0xFF707078;
    private static final int INACTIVE_TEXT = 0xFF2A2A2E;

    /**
     * The getter reads 0 and the setter discards writes until value() is called.
     */
    private DoubleSupplier getter = () -> 0;
    private DoubleConsumer setter = value -> {};
    /**
     * The default format keeps two decimals, e.g. 0.456 becomes 46 / 100d = 0.46.
     */
    private DoubleFunction<String> format = value -> String.valueOf(Math.round(value * 100) / 100d);
    private BooleanSupplier active = () -> true;
    /**
     * May stay null; release() and onMouseScroll check before running it.
     */
    private Runnable onRelease;

    private double min = 0;
    private double max = 1;
    private int steps = 10;
    private int milestoneEvery = 5;

    /**
     * Null means take the colours from the theme; resolveColors overrides each group
     * independently.
     */
    private int[] colors;
    private int[] tickColors;
    /**
     * Zero means the tag is sized to its text by fittedTagWidth.
     */
    private int tagWidth;

    private boolean vertical;
    private boolean dragging;
    private long lastSound;

    public StepSlider() {
        disableThemeBackground(true);
        disableHoverThemeBackground(true);
        // Ends an active drag and runs onRelease when a button is released; it returns false and
        // so does not report the event as handled.
        listenGuiAction((IGuiAction.MouseReleased) button -> {
            if (dragging) {
                release();
            }
            return false;
        });
    }

    public StepSlider value(DoubleSupplier getter, DoubleConsumer setter) {
        this.getter = getter;
        this.setter = setter;
        return this;
    }

    public StepSlider value(IDoubleValue<?> value) {
        // Integer-backed values get a rounding setter, so a notch value such as 2.6 is stored as
        // 3.
        if (value instanceof IIntValue<?> integer) {
            return value(value::getDoubleValue, number -> integer.setIntValue((int) Math.round(number)));
        }
        return value(value::getDoubleValue, value::setDoubleValue);
    }

    public StepSlider range(double min, double max, int steps) {
        // The negated comparison also rejects NaN bounds; with max above min and steps of at least
        // 1, the divisions by (max - min) and steps elsewhere never see zero.
        if (!(max > min) || steps < 1) {
            throw new IllegalArgumentException("Bad slider range " + min + ".." + max);
        }
        this.min = min;
        this.max = max;
        this.steps = steps;
        return this;
    }

    public StepSlider milestones(int every) {
        // Negative input becomes 0, which turns off milestone ticks, shift snapping and shift
        // scrolling.
        this.milestoneEvery = Math.max(0, every);
        return this;
    }

    public StepSlider format(DoubleFunction<String> format) {
        this.format = format;
        return this;
    }

    public StepSlider activeWhen(BooleanSupplier active) {
        this.active = active;
        return this;
    }

    public StepSlider onRelease(Runnable onRelease) {
        this.onRelease = onRelease;
        return this;
    }

    /** Vertical track; tick index still ascends upward. */
    public StepSlider vertical(boolean vertical) {
        this.vertical = vertical;
        return this;
    }

    /**
     * Theme colors: {@code track, fill, cursor, cursorText}.
     */
    public StepSlider colors(int track, int fill, int cursor, int cursorText) {
        this.colors = new int[] {track, fill, cursor, cursorText};
        return this;
    }

    /** Fixed tag width; zero restores the fitted width. */
    public StepSlider tagWidth(int width) {
        this.tagWidth = Math.max(0, width);
        return this;
    }

    /** Per-instance colors for minor ticks and milestone ticks. */
    public StepSlider tickColors(int tick, int milestone) {
        this.tickColors = new int[] {tick, milestone};
        return this;
    }

    /**
     * Maps the current value to the nearest notch, e.g. 0.37 over 0..1 with 10 steps gives
     * round(3.7) = 4; out-of-range values clamp to 0 or steps.
     */
    public int step() {
        long step =
                Math.round((getter.getAsDouble() - min) / (max - min) * steps);
        return (int) Math.max(0, Math.min(steps, step));
    }

    /**
     * The step is clamped first, so e.g. step 4 of 10 over 0..1 gives 0.4, and step 12 gives 1.0.
     */
    public double valueAt(int step) {
        return min + (max - min) * Math.max(0, Math.min(steps, step)) / steps;
    }

    /** Inward by the notch width, so both endpoints sit flush against the rail ends. */
    public static float notchPosition(int step, int steps, int length, boolean vertical) {
        // Example: length 103 and 10 steps leave 100 pixels, so step 0 sits at 1 and step 10 at
        // 101; vertically these swap, putting step 0 at the bottom.
        float along =
                (length - 3f) * Math.max(0, Math.min(steps, step)) / steps;
        return vertical ? length - 2f - along : 1f + along;
    }

    /**
     * Inverse of notchPosition: with length 103 and 10 steps, mouse 48 gives along 47, 4.7 and
     * step 5; the max(1f, ...) keeps rails shorter than 4 pixels from dividing by zero or a
     * negative.
     */
    public static int nearestStep(int mouse, int steps, int length, boolean vertical) {
        float along = vertical ? length - 2f - mouse : mouse - 1f;
        return Math.max(
                0,
                Math.min(
                        steps,
                        Math.round(along / Math.max(1f, length - 3f) * steps)));
    }

    private int length() {
        return vertical ? getArea().h() : getArea().w();
    }

    private int thickness() {
        return vertical ? getArea().w() : getArea().h();
    }

    private int mouse(ModularGuiContext context) {
        return vertical ? context.getMouseY() : context.getMouseX();
    }

    /**
     * With shift held, the notch rounds to the nearest milestone, e.g. every 5: step 7 becomes 5
     * and step 8 becomes 10, capped at steps.
     */
    private int stepAt(int mouse) {
        int step = nearestStep(mouse, steps, length(), vertical);
        if (milestoneEvery > 0 && Interactable.hasShiftDown()) {
            step = Math.min(steps, Math.round((float) step / milestoneEvery) * milestoneEvery);
        }
        return step;
    }

    private boolean milestone(int step) {
        // The last notch counts as a milestone even when steps is not a multiple, e.g. 12 steps
        // every 5 gives 0, 5, 10 and 12.
        return milestoneEvery > 0 && (step % milestoneEvery == 0 || step == steps);
    }

    /** Sets the value to {@code step}, plays the tick, returns whether it changed. */
    private boolean select(int step) {
        step = Math.max(0, Math.min(steps, step));
        // A difference under a thousandth of a step counts as unchanged, so floating-point noise
        // from valueAt neither rewrites the value nor clicks.
        if (Math.abs(valueAt(step) - getter.getAsDouble()) < (max - min) / steps * 0.001) {
            return false;
        }
        setter.accept(valueAt(step));
        // The value is already written, so a throttled click still reports a change.
        long now = Minecraft.func_71386_F();
        if (now - lastSound < SOUND_GAP_MILLIS) {
            return true;
        }
        lastSound = now;
        Minecraft.func_71410_x()
                .func_147118_V()
                .func_147682_a(PositionedSoundRecord.func_147674_a(
                        TICK_SOUND, LOW_PITCH + (HIGH_PITCH - LOW_PITCH) * step / steps));
        return true;
    }

    private void release() {
        // The flag is cleared before the callback so the callback sees the drag as finished.
        dragging = false;
        if (onRelease != null) {
            onRelease.run();
        }
    }

    @NotNull @Override
    public Result onMousePressed(int mouseButton) {
        // Only the left button (0) starts a drag, and the value jumps straight to the clicked
        // notch rather than waiting for movement.
        if (mouseButton == 0 && active.getAsBoolean()) {
            dragging = true;
            select(stepAt(mouse(getContext())));
            return Result.SUCCESS;
        }
        return Result.IGNORE;
    }

    @Override
    public void onMouseDrag(int mouseButton, long timeSinceClick) {
        if (dragging) {
            // Reads the pointer from the context, not the arguments, and ignores drags that did
            // not start with a press on this widget.
            select(stepAt(mouse(getContext())));
        }
    }

    @Override
    public boolean onMouseScroll(UpOrDown scrollDirection, int amount) {
        if (!active.getAsBoolean()) {
            return false;
        }
        // One notch per scroll, or a whole milestone interval with shift held; select clamps the
        // result at both ends.
        int notches = milestoneEvery > 0 && Interactable.hasShiftDown() ? milestoneEvery : 1;
        // Scrolling has no release, so onRelease runs at once, but only when the value actually
        // changed.
        if (select(step() + (scrollDirection.isUp() ? notches : -notches)) && onRelease != null) {
            onRelease.run();
        }
        // Returns true even at an end of the range, so an active slider always consumes the
        // scroll.
        return true;
    }

    @Override
    protected WidgetThemeEntry<?> getWidgetThemeInternal(ITheme theme) {
        WidgetThemeEntry<Theme> entry = theme.getWidgetTheme(Theme.KEY);
        // When no slider entry is registered, the theme's fallback is used, and resolveColors then
        // swaps in the slider defaults.
        return entry != null ? entry : theme.getFallback();
    }

    private Theme resolveColors(WidgetTheme theme) {
        // A widget theme that is not a slider Theme uses the registered defaults.
        Theme base = theme instanceof Theme ? (Theme) theme : Theme.KEY.getDefaultValue();
        if (colors == null && tickColors == null) {
            return base;
        }
        int[] main = colors != null
                ? colors
                : new int[] {base.track, base.fill, base.cursor, base.cursorText};
        int[] ticks = tickColors != null ? tickColors : new int[] {base.tick, base.milestone};
        // Overrides build a fresh Theme on each draw and keep the base skins.
        return new Theme(main[0], main[1], main[2], main[3], ticks[0], ticks[1], base.trackSkin, base.fillSkin, base.tagSkin);
    }

    @Override
    public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
        Theme palette = resolveColors(widgetTheme.getTheme());
        int length = length();
        int thickness = thickness();
        int current = step();
        boolean on = active.getAsBoolean();

        // The rail is centred across the widget; notches sit one pixel inside its ends.
        float trackStart = Math.round((thickness - TRACK_THICKNESS) / 2f);
        float cursor = notchPosition(current, steps, length, vertical);
        float origin = notchPosition(0, steps, length, vertical);

        int fill = on ? palette.fill : INACTIVE_FILL;
        int light = shade(fill, 1.35f);
        int edge = shade(palette.track, 0.6f);

        float fillStart = Math.min(origin, cursor);
        // The +1 counts the cursor pixel, so at step 0 the fill is a single pixel; taking the
        // minimum of origin and cursor handles the vertical layout, where the origin is at the
        // bottom.
        float fillLength = Math.abs(cursor - origin) + 1f;
        // Skins are used only horizontally; vertical sliders always fall back to plain bars.
        if (!vertical && palette.trackSkin != null) {
            palette.trackSkin.draw(0, (int) trackStart - 1, length, TRACK_THICKNESS + 2, 0);
        } else {
            bar(0, trackStart - 1, length, TRACK_THICKNESS + 2, edge, edge);
            bar(1, trackStart, length - 2, TRACK_THICKNESS, palette.track, palette.track);
        }
        if (!vertical && palette.fillSkin != null) {
            palette.fillSkin.draw(
                    Math.round(fillStart), (int) trackStart, Math.round(fillLength), TRACK_THICKNESS, fill);
        } else {
            bar(fillStart, trackStart, fillLength, TRACK_THICKNESS, light, fill);
        }

        float tickStart = trackStart + TRACK_THICKNESS + TICK_GAP;
        // Minor ticks are shown only when notches are at least 2 pixels apart, e.g. length 103
        // gives 10 pixels with 10 steps but 1 pixel with 100 steps, leaving only milestones.
        boolean minorTicks = (length - 3f) / steps >= MIN_TICK_SPACING;
        for (int step = 0; step <= steps; step++) {
            boolean major = milestone(step);
            if (!major && !minorTicks) {
                continue;
            }
            // While active, ticks up to and including the current notch take the highlight, so
            // they read as filled.
            int color = step <= current && on ? light : major ? palette.milestone : palette.tick;
            bar(notchPosition(step, steps, length, vertical), tickStart, 1, major ? MAJOR_TICK : MINOR_TICK, color, color);
        }

        // The ghost notch previews where a click would land, including shift snapping; it is
        // hidden while dragging and when it matches the current notch.
        if (on && isHovering() && !dragging) {
            int hovered = stepAt(mouse(context));
            int ghost = shade(palette.cursor, 0.9f);
            if (hovered != current) {
                bar(notchPosition(hovered, steps, length, vertical), trackStart - 1, 1, TRACK_THICKNESS + 2, ghost, ghost);
            }
        }

        drawTag(format.apply(valueAt(current)), cursor, trackStart + TICK_GAP, on, palette);
    }

    /** Bar with a gradient running across the track. */
    private void bar(float along, float across, float alongSize, float acrossSize, int acrossStart, int acrossEnd) {
        if (vertical) {
            GuiDraw.drawRect(across, along, acrossSize, alongSize, acrossStart, acrossEnd, acrossStart, acrossEnd);
        } else {
            GuiDraw.drawRect(along, across, alongSize, acrossSize, acrossStart, acrossStart, acrossEnd, acrossEnd);
        }
    }

    /** Bordered tag drawn in {@code cursor} whose border brightens while hovered or dragged. */
    private void drawTag(String text, float cursor, float trackCenter, boolean on, Theme palette) {
        int textWidth = compactWidth(text);
        int tagHeight = COMPACT_TAG_HEIGHT;
        int tagWidth = this.tagWidth > 0 ? this.tagWidth : fittedTagWidth(text);
        int alongSize = vertical ? tagHeight : tagWidth;
        int acrossSize = vertical ? tagWidth : tagHeight;
        // The tag centres on the notch pixel (+0.5) and is clamped inside the widget, e.g. length
        // 103, width 15, cursor 101: round(94) = 94 clamped to 88.
        int along = clamp(Math.round(cursor + 0.5f - alongSize / 2f), length() - alongSize);
        int across = clamp(Math.round(trackCenter - acrossSize / 2f), thickness() - acrossSize);
        int tagX = vertical ? across : along;
        int tagY = vertical ? along : across;

        int tag = on ? palette.cursor : INACTIVE_TAG;
        int textColor = on ? palette.cursorText : INACTIVE_TEXT;
        boolean held = on && (dragging || isHovering());

        // With no skin, an outer rect forms a border (0.75 shade when held, 0.55 otherwise) and an
        // inner rect fades from the tag colour to 0.88 of it.
        if (!vertical && palette.tagSkin != null) {
            palette.tagSkin.draw(tagX, tagY, tagWidth, tagHeight, held ? tag : shade(tag, 0.88f));
        } else {
            GuiDraw.drawRect(tagX, tagY, tagWidth, tagHeight, shade(tag, held ? 0.75f : 0.55f));
            GuiDraw.drawRect(tagX + 1, tagY + 1, tagWidth - 2, tagHeight - 2, tag, tag, shade(tag, 0.88f), shade(tag, 0.88f));
        }
        // Text is centred both ways; the vertical offset is (9 - 5) / 2 = 2.
        drawCompact(text, tagX + Math.round((tagWidth - textWidth) / 2f), tagY + (tagHeight - COMPACT_HEIGHT) / 2, textColor);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    private static int glyph(char c) {
        int index = COMPACT_CHARS.indexOf(c);
        // Characters outside COMPACT_CHARS map to 0, so they draw blank but still take up width.
        return index < 0 ? 0 : COMPACT_GLYPHS[index];
    }

    /** A decimal formatter that is locale-safe ("%.1f" follows the OS locale). */
    public static DoubleFunction<String> decimals(int digits) {
        // Locale.ROOT keeps '.' as the decimal mark; the compact font has no comma, so a locale
        // comma would draw blank.
        String pattern = "%." + digits + "f";
        return value -> String.format(Locale.ROOT, pattern, value);
    }

    /** A formatter that rounds to a whole number. */
    public static DoubleFunction<String> whole() {
        // Math.round gives a long, so values beyond the int range still print whole.
        return value -> String.valueOf(Math.round(value));
    }

    /** The smallest legible tag for {@code text}; used when no tag width is set. */
    public static int fittedTagWidth(String text) {
        return compactWidth(text) + 2 * COMPACT_TAG_PADDING;
    }

    /**
     * Each glyph is 3 pixels wide ('.' is 1), with a 1-pixel gap between glyphs, e.g. "0.5" is 3 +
     * 2 + 4 = 9, so its fitted tag is 13.
     */
    public static int compactWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += glyphWidth(text.charAt(i)) + (i > 0 ? 1 : 0);
        }
        return width;
    }

    private static int glyphWidth(char c) {
        return c == '.' ? 1 : 3;
    }

    private static void drawCompact(String text, int x, int y, int color) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int glyph = glyph(c);
            int glyphWidth = glyphWidth(c);
            for (int row = 0; row < COMPACT_HEIGHT; row++) {
                int start = -1;
                // The loop runs one column past the glyph so that a lit run touching the right
                // edge is closed and drawn; each run is drawn as one rect rather than pixel by
                // pixel.
                for (int column = 0; column <= glyphWidth; column++) {
                    boolean lit =
                            column < glyphWidth && (glyph >> ((COMPACT_HEIGHT - 1 - row) * 3 + 2 - column) & 1) != 0;
                    if (lit && start < 0) {
                        start = column;
                    } else if (!lit && start >= 0) {
                        GuiDraw.drawRect(x + start, y + row, column - start, 1, color);
                        start = -1;
                    }
                }
            }
            x += glyphWidth + 1;
        }
    }

    private static int shade(int argb, float factor) {
        // The alpha byte of argb is kept and ORed with the result of ColorMath.scale.
        return argb & 0xFF000000 | ColorMath.scale(argb, factor);
    }

    /**
     * Slider colours plus optional skins for the rail, fill and tag; KEY registers the defaults
     * once at class initialisation.
     */
    public static class Theme extends WidgetTheme {

        public static final String TRACK = "trackColor";
        public static final String FILL = "fillColor";
        public static final String CURSOR = "cursorColor";
        public static final String CURSOR_TEXT = "cursorTextColor";
        public static final String TICK = "tickColor";
        public static final String MILESTONE = "milestoneColor";

        public static final String TRACK_SKIN = "trackSkin";
        public static final String FILL_SKIN = "fillSkin";
        public static final String TAG_SKIN = "tagSkin";

        private static final int DEFAULT_SIZE = 18;

        /**
         * The same defaults serve as the hover theme; hover effects come from draw, not from the
         * theme.
         */
        public static final WidgetThemeKey<Theme> KEY = register(new Theme(
                0xFF1E1A22,
                0xFFB98A3C,
                0xFFF4E2B0,
                0xFF442000,
                0x55FFFFFF,
                0xB0FFFFFF));

        public final int track;
        public final int fill;
        public final int cursor;
        public final int cursorText;
        public final int tick;
        public final int milestone;
        public final SkinDrawable trackSkin;
        public final SkinDrawable fillSkin;
        public final SkinDrawable tagSkin;

        public Theme(int track, int fill, int cursor, int cursorText, int tick, int milestone) {
            this(track, fill, cursor, cursorText, tick, milestone, null, null, null);
        }

        public Theme(
                int track,
                int fill,
                int cursor,
                int cursorText,
                int tick,
                int milestone,
                SkinDrawable trackSkin,
                SkinDrawable fillSkin,
                SkinDrawable tagSkin) {
            super(DEFAULT_SIZE, DEFAULT_SIZE, null, Color.WHITE.main, 0xFF404040, false, Color.WHITE.main);
            this.track = track;
            this.fill = fill;
            this.cursor = cursor;
            this.cursorText = cursorText;
            this.tick = tick;
            this.milestone = milestone;
            this.trackSkin = trackSkin;
            this.fillSkin = fillSkin;
            this.tagSkin = tagSkin;
        }

        /**
         * Each key missing from the JSON falls back to the parent theme's value, so partial
         * overrides inherit the rest.
         */
        public Theme(Theme parent, JsonObject json, JsonObject fallback) {
            super(parent, json, fallback);
            this.track = JsonHelper.getColor(json, parent.track, TRACK);
            this.fill = JsonHelper.getColor(json, parent.fill, FILL);
            this.cursor = JsonHelper.getColor(json, parent.cursor, CURSOR);
            this.cursorText = JsonHelper.getColor(json, parent.cursorText, CURSOR_TEXT);
            this.tick = JsonHelper.getColor(json, parent.tick, TICK);
            this.milestone = JsonHelper.getColor(json, parent.milestone, MILESTONE);
            this.trackSkin = SkinDrawable.read(json, TRACK_SKIN, parent.trackSkin);
            this.fillSkin = SkinDrawable.read(json, FILL_SKIN, parent.fillSkin);
            this.tagSkin = SkinDrawable.read(json, TAG_SKIN, parent.tagSkin);
        }

        private static WidgetThemeKey<Theme> register(Theme defaults) {
            return IThemeApi.get()
                    .widgetThemeKeyBuilder("valtavelStepSlider", Theme.class)
                    .defaultTheme(defaults)
                    .defaultHoverTheme(defaults)
                    .parser((parent, json, fallback) -> new Theme((Theme) parent, json, fallback))
                    .register();
        }

        /**
         * Writes the same keys that the JSON constructor reads, so themes built here parse back
         * into Theme.
         */
        public static class Builder extends WidgetThemeBuilder<Theme, Builder> {

            public Builder colors(int track, int fill, int cursor, int cursorText) {
                add(TRACK, track);
                add(FILL, fill);
                add(CURSOR, cursor);
                add(CURSOR_TEXT, cursorText);
                return this;
            }

            public Builder skins(SkinDrawable track, SkinDrawable fill, SkinDrawable tag) {
                SkinDrawable.write(this, TRACK_SKIN, track);
                SkinDrawable.write(this, FILL_SKIN, fill);
                SkinDrawable.write(this, TAG_SKIN, tag);
                return this;
            }

            public Builder tickColors(int tick, int milestone) {
                add(TICK, tick);
                add(MILESTONE, milestone);
                return this;
            }
        }
    }
}
