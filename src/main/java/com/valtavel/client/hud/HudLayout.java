package com.valtavel.client.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.valtavel.ValtaVel;
import com.valtavel.utils.MathUtils;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

import net.minecraft.client.Minecraft;

/**
 * The registry and the persistence of the HUD layout. Each {@linkplain HudElement element} has one {@link Entry}: its drawn
 * position, size, visibility, opacity, colour, when it is drawn and its options. The configuration lives in
 * {@code config/GTNotLeisure/hud.json}. An element without an entry is drawn in its default corner at the default size with its default
 * settings. The file is written atomically where possible: the complete configuration to a temporary file beside it, then moved over it.
 * The loader is forgiving, so a hand-edited file loads with the missing or invalid parts defaulted.
 */
public class HudLayout {

    /** The smallest size an element can be scaled down to. */
    public static final float MIN_SCALE = 0.5f;
    /** The largest size an element can be scaled up to. */
    public static final float MAX_SCALE = 3.0f;
    /** One click of the scale wheel. */
    public static final float SCALE_STEP = 0.1f;
    /** The smallest tolerated opacity, so an element can never become invisible and impossible to click back. */
    public static final float MIN_OPACITY = 0.1f;
    /** The longest configurable linger time, in seconds. */
    public static final float MAX_IDLE_SECONDS = 30.0f;
    /** The combined opacity at or below which an element is not drawn. */
    public static final float MIN_ALPHA = 0.01f;

    private static final String FILE = "config/GTNotLeisure/hud.json";
    private static final String ELEMENTS = "elements";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting()
                                                      .create();

    /**
     * Linked map: entries keep insertion order, so the file lists elements in the order they were
     * first created or read.
     */
    private static final Map<String, Entry> ENTRIES = new Object2ObjectLinkedOpenHashMap<>();

    /** The fading state of every element, kept apart from its configurable {@link Entry}. */
    private static final Map<String, HudTiming.Tracker> TRACKERS = new Object2ObjectOpenHashMap<>();
    /**
     * Lazy-load flag. Every public path that reads or replaces ENTRIES either loads first or sets
     * this, so the file is never read over newer in-memory state.
     */
    private static boolean loaded;

    /** Whether the HUD should be drawn this frame. Defaults to always, so the registry works without the client wiring. */
    private static BooleanSupplier shown = () -> true;
    /** The global scale factor multiplied onto every configured scale. Defaults to the neutral {@code 1}. */
    private static DoubleSupplier globalScale = () -> 1.0;

    /**
     * What one element currently shows and where. {@link #x()} and {@link #y()} are the drawn position, already clamped onto the screen.
     * {@link #level()} is the fade factor; {@link #alpha()} combines it with the {@link #opacity()}.
     */
    public record Placement(float x, float y, float scale, float opacity, float level, float awake, boolean resting,
        HudElement element, Entry entry) {

        public float alpha() {
            return this.opacity * this.level;
        }

        public int color() {
            final HudColor color = HudLayout.color(this.element, this.entry);
            // Falls back to THEME for an element that is not colorable.
            return (color != null ? color : HudColor.THEME).rgb();
        }

        public String style() {
            return HudLayout.style(this.element, this.entry);
        }

        public boolean on(String id) {
            return HudLayout.on(this.element, this.entry, id);
        }

        public double number(String id) {
            return HudLayout.number(this.element, this.entry, id);
        }

        public String choice(String id) {
            return HudLayout.choice(this.element, this.entry, id);
        }
    }

    /** The stored configuration of one element. */
    public static class Entry {

        private static final String MOVED = "moved";
        private static final String ANCHOR_X = "anchorX";
        private static final String ANCHOR_Y = "anchorY";
        private static final String X = "x";
        private static final String Y = "y";
        private static final String SCALE = "scale";
        private static final String HIDDEN = "hidden";
        private static final String OPACITY = "opacity";
        private static final String COLOR = "color";
        private static final String TIMING = "timing";
        private static final String IDLE_SECONDS = "idleSeconds";
        private static final String IDLE_ALPHA = "idleAlpha";
        private static final String STYLE = "style";
        private static final String OPTIONS = "options";
        /**
         * Must name every key write() emits; see the loop at the end of read().
         */
        private static final Set<String> KNOWN = new ObjectOpenHashSet<>(
            Arrays.asList(MOVED, ANCHOR_X, ANCHOR_Y, X, Y, SCALE, HIDDEN, OPACITY,
                COLOR, TIMING, IDLE_SECONDS, IDLE_ALPHA, STYLE, OPTIONS));

        /** Whether the element has been moved at all, or still sits at its default position. */
        public boolean moved;
        /** Whether the element is hidden outright, regardless of its state. */
        public boolean hidden;
        /** The horizontal anchor: {@code 0} left, {@code 0.5} middle, {@code 1} right. */
        public float anchorX;
        /** The vertical anchor: {@code 0} top, {@code 0.5} middle, {@code 1} bottom. */
        public float anchorY;
        /** The horizontal offset from the anchor. */
        public float x;
        /** The vertical offset from the anchor. */
        public float y;
        /** The size it is drawn at, before the base and global scale. */
        public float scale = 1f;
        /** The opacity: {@code 1} leaves the element's own alpha untouched. */
        public float opacity = 1f;
        /** How long the element lingers, in seconds, or {@link Float#NaN} for the element's own default. */
        public float idleSeconds = Float.NaN;
        /** The fade level it idles at, or {@link Float#NaN} for the element's own default. */
        public float idleAlpha = Float.NaN;
        /** The chosen colour preset's id, or {@code null} for the element's own default colour. */
        public String color;
        /** The chosen timing mode's id, or {@code null} for the element's own default timing. */
        public String timing;
        /** The chosen style's id, or {@code null} for the element's default style. */
        public String style;

        /** The typed option values. Only explicitly changed options occupy this map. */
        public final Map<String, JsonPrimitive> options = new Object2ObjectLinkedOpenHashMap<>();
        /** JSON fields not understood by this implementation, kept so they are written back unchanged. */
        private final Map<String, JsonElement> unknown = new Object2ObjectLinkedOpenHashMap<>();

        public Entry copy() {
            final Entry copy = new Entry();
            copy.moved = this.moved;
            copy.hidden = this.hidden;
            copy.anchorX = this.anchorX;
            copy.anchorY = this.anchorY;
            copy.x = this.x;
            copy.y = this.y;
            copy.scale = this.scale;
            copy.opacity = this.opacity;
            copy.idleSeconds = this.idleSeconds;
            copy.idleAlpha = this.idleAlpha;
            copy.color = this.color;
            copy.timing = this.timing;
            copy.style = this.style;
            // New maps are filled, so putting into or removing from one entry's maps never affects
            // the other.
            copy.options.putAll(this.options);
            copy.unknown.putAll(this.unknown);
            return copy;
        }

        public JsonObject write() {
            final JsonObject object = new JsonObject();
            object.addProperty(MOVED, this.moved);
            object.addProperty(ANCHOR_X, this.anchorX);
            object.addProperty(ANCHOR_Y, this.anchorY);
            object.addProperty(X, this.x);
            object.addProperty(Y, this.y);
            object.addProperty(SCALE, this.scale);
            object.addProperty(HIDDEN, this.hidden);
            object.addProperty(OPACITY, this.opacity);
            if (this.color != null) object.addProperty(COLOR, this.color);
            if (this.timing != null) object.addProperty(TIMING, this.timing);
            // NaN means "element default" and is left out of the file. On reading, a missing key
            // yields NaN again.
            if (Float.isFinite(this.idleSeconds)) object.addProperty(IDLE_SECONDS, this.idleSeconds);
            if (Float.isFinite(this.idleAlpha)) object.addProperty(IDLE_ALPHA, this.idleAlpha);
            if (this.style != null) object.addProperty(STYLE, this.style);
            if (!this.options.isEmpty()) {
                final JsonObject options = new JsonObject();
                for (final Map.Entry<String, JsonPrimitive> option : this.options.entrySet()) {
                    options.add(option.getKey(), option.getValue());
                }
                object.add(OPTIONS, options);
            }
            // These are added after the known keys. JsonObject.add replaces an existing key, so
            // this only stays harmless while KNOWN keeps known keys out of this map.
            for (final Map.Entry<String, JsonElement> field : this.unknown.entrySet()) {
                object.add(field.getKey(), field.getValue());
            }
            return object;
        }

        public static Entry read(JsonObject object) {
            final Entry entry = new Entry();
            // A missing anchor defaults to the middle, the same fallback anchor(float) gives for
            // invalid values.
            entry.anchorX = anchor(number(object, ANCHOR_X, 0.5f));
            entry.anchorY = anchor(number(object, ANCHOR_Y, 0.5f));
            entry.x = number(object, X, Float.NaN);
            entry.y = number(object, Y, Float.NaN);
            // A position counts only when the flag is set and both offsets are finite numbers. A
            // half-written position falls back to the default corner rather than to a stray
            // offset.
            entry.moved = bool(object, MOVED) && Float.isFinite(entry.x) && Float.isFinite(entry.y);
            // Offsets of an unmoved entry are zeroed, so a later write() stores 0 rather than NaN.
            if (!entry.moved) entry.x = entry.y = 0f;
            // A missing or non-numeric scale becomes 1; anything else is held within [MIN_SCALE,
            // MAX_SCALE].
            entry.scale = clampScale(number(object, SCALE, 1f));
            entry.hidden = bool(object, HIDDEN);
            // Read values are held to at least MIN_OPACITY, just like values set through
            // setOpacity.
            entry.opacity = clampOpacity(number(object, OPACITY, 1f));
            entry.color = text(object, COLOR);
            entry.timing = text(object, TIMING);
            entry.idleSeconds = clampIdleSeconds(number(object, IDLE_SECONDS, Float.NaN));
            entry.idleAlpha = clampIdleAlpha(number(object, IDLE_ALPHA, Float.NaN));
            entry.style = text(object, STYLE);
            final JsonElement options = object.get(OPTIONS);
            if (options != null && options.isJsonObject()) {
                for (final Map.Entry<String, JsonElement> option : options.getAsJsonObject().entrySet()) {
                    // Non-primitive option values are dropped. OPTIONS is a known key, so they are
                    // not kept in unknown either.
                    if (option.getValue().isJsonPrimitive()) {
                        entry.options.put(option.getKey(), option.getValue().getAsJsonPrimitive());
                    }
                }
            }
            // Any key missing from KNOWN lands in unknown, and because write() adds unknown fields
            // last, that stale copy would overwrite the freshly written value on the next save.
            // KNOWN must therefore list every key that write() emits.
            for (final Map.Entry<String, JsonElement> field : object.entrySet()) {
                if (!KNOWN.contains(field.getKey())) entry.unknown.put(field.getKey(), field.getValue());
            }
            return entry;
        }

        private static JsonPrimitive primitive(JsonObject object, String id) {
            final JsonElement element = object.get(id);
            return element != null && element.isJsonPrimitive() ? element.getAsJsonPrimitive() : null;
        }

        private static float number(JsonObject object, String id, float fallback) {
            final JsonPrimitive primitive = primitive(object, id);
            return primitive != null && primitive.isNumber() ? primitive.getAsFloat() : fallback;
        }

        private static boolean bool(JsonObject object, String id) {
            final JsonPrimitive primitive = primitive(object, id);
            return primitive != null && primitive.isBoolean() && primitive.getAsBoolean();
        }

        private static String text(JsonObject object, String id) {
            final JsonPrimitive primitive = primitive(object, id);
            return primitive != null && primitive.isString() ? primitive.getAsString() : null;
        }
    }

    /** A stable, human-readable id for an enum constant, written to the file. */
    static String id(Enum<?> value) {
        // Locale.ROOT keeps the id the same under every default locale. Renaming a constant
        // changes its id, so saved files then fall back to the default.
        return value.name().toLowerCase(Locale.ROOT);
    }

    /** The constant whose {@link #id(Enum)} matches, or {@code fallback} for an unknown or missing id. */
    static <E extends Enum<E>> E byId(E[] values, String id, E fallback) {
        for (final E value : values) {
            // A null or unknown id never matches and yields the fallback.
            if (id(value).equals(id)) return value;
        }
        return fallback;
    }

    /** The configuration of one element, creating it at the defaults the first time it is asked for. */
    public static Entry entry(HudElement element) {
        if (!loaded) load();
        // The new entry is stored in the map, so merely asking for it makes it part of the next
        // save, written out at its defaults.
        return ENTRIES.computeIfAbsent(element.id, key -> new Entry());
    }

    /**
     * Wire in the sources of the two global settings. Until something calls this the HUD is always drawn at the neutral scale.
     */
    public static void settings(BooleanSupplier shown, DoubleSupplier globalScale) {
        // Both suppliers are queried on every call to place, through enabled() and baseScale().
        HudLayout.shown = shown;
        HudLayout.globalScale = globalScale;
    }

    /** Whether the HUD should be drawn at all. */
    public static boolean enabled() {
        return shown.getAsBoolean();
    }

    /**
     * The placement of the element this frame, or {@code null} when it must not be drawn.
     * <p>
     * This also drives the element's fading state: an element that is not in use has its tracker reset. Returns {@code null} when the HUD
     * is off, or the element is not in use, hidden or faded out, so render code can simply skip the element.
     *
     * @param screenWidth  the scaled screen width
     * @param screenHeight the scaled screen height
     */
    public static Placement place(HudElement element, int screenWidth, int screenHeight) {
        if (!enabled()) return null;
        // The tracker is created before the in-use check so an unused element can still be reset.
        // Trackers stay in the map for as long as the class is loaded.
        final HudTiming.Tracker tracker = TRACKERS.computeIfAbsent(element.id, key -> new HudTiming.Tracker());
        if (!element.isInUse()) {
            tracker.reset();
            return null;
        }
        final Entry entry = entry(element);
        // A hidden element returns before its tracker is advanced, so its fading state is left
        // untouched while hidden.
        if (entry.hidden) return null;
        final HudTiming timing = timing(element, entry);
        final float awake = tracker.awake(timing, now(), element.isActive(), element.signature(), idleSeconds(element, entry));
        final float level = timing.level(awake, idleAlpha(element, entry));
        // The same product as Placement.alpha(). Anything at or below MIN_ALPHA is dropped before
        // a placement is built.
        if (entry.opacity * level <= MIN_ALPHA) return null;
        return placement(element, entry, screenWidth, screenHeight, baseScale(element), level, awake, timing != HudTiming.ACTIVE);
    }

    /**
     * Where the element sits right now, ignoring whether it is in use, fully drawn.
     */
    public static Placement preview(HudElement element, int screenWidth, int screenHeight) {
        return placement(element, entry(element), screenWidth, screenHeight, baseScale(element), 1f, 1f, true);
    }

    /** The placement this {@code entry} calls for at the given scale, fully drawn. */
    public static Placement placement(HudElement element, Entry entry, int screenWidth, int screenHeight, float base) {
        return placement(element, entry, screenWidth, screenHeight, base, 1f, 1f, true);
    }

    private static Placement placement(HudElement element, Entry entry, int screenWidth, int screenHeight, float base,
        float level, float awake, boolean resting) {
        // The configured scale multiplies the element's base scale times the global one. For
        // example, a base of 1.5 and an entry scale of 2 draw at 3.
        final float scale = base * entry.scale;
        // A moved element is an offset from its anchor point. For example, width 480, anchorX 1
        // and x -60 give 420, so it keeps its distance from the right edge when the width changes.
        float x = entry.moved
            ? screenWidth * entry.anchorX + entry.x
            : screenWidth * element.anchorX + element.defaultX(scale);
        float y = entry.moved
            ? screenHeight * entry.anchorY + entry.y
            : screenHeight * element.anchorY + element.defaultY(scale);
        // Clamping happens after the anchor arithmetic, so a position saved on a larger screen is
        // pulled back into view on a smaller one. The stored entry itself is not changed.
        x = clampX(element, x, scale, screenWidth);
        y = clampY(element, y, scale, screenHeight);
        return new Placement(x, y, scale, entry.opacity, level, awake, resting, element, entry);
    }

    private static float baseScale(HudElement element) {
        return element.baseScale() * HudElement.validScale((float) globalScale.getAsDouble());
    }

    private static long now() {
        // nanoTime is monotonic, so wall-clock changes cannot disturb the fading. For example,
        // 2_500_000_000 ns becomes 2500 ms.
        return System.nanoTime() / 1_000_000L;
    }

    /** Whether the element is hidden outright. */
    public static boolean hidden(HudElement element) {
        return entry(element).hidden;
    }

    /** The configured scale of the element. */
    public static float scale(HudElement element) {
        return entry(element).scale;
    }

    /** The configured opacity of the element. */
    public static float opacity(HudElement element) {
        return entry(element).opacity;
    }

    /**
     * The timing rules of the element: whether and how long it stays on screen after it stops firing.
     */
    public static HudTiming timing(HudElement element) {
        return timing(element, entry(element));
    }

    private static HudTiming timing(HudElement element, Entry entry) {
        return byId(HudTiming.values(), entry.timing, element.defaultTiming());
    }

    /** How long the element lingers, in seconds, falling back to the element's default. */
    public static float idleSeconds(HudElement element) {
        return idleSeconds(element, entry(element));
    }

    private static float idleSeconds(HudElement element, Entry entry) {
        return Float.isFinite(entry.idleSeconds) ? entry.idleSeconds : element.defaultIdleSeconds();
    }

    /** The fade level the element idles at, falling back to the element's default. */
    public static float idleAlpha(HudElement element) {
        return idleAlpha(element, entry(element));
    }

    private static float idleAlpha(HudElement element, Entry entry) {
        return Float.isFinite(entry.idleAlpha) ? entry.idleAlpha : element.defaultIdleAlpha();
    }

    /** The render style currently selected for the element. */
    public static String style(HudElement element) {
        return style(element, entry(element));
    }

    private static String style(HudElement element, Entry entry) {
        return element.style(entry.style).id();
    }

    /**
     * The declared option with {@code id}, but only when it is of the asked {@code kind} — asking for a toggle but reading a number is a
     * programming mistake, not a recoverable state, so it throws.
     */
    private static HudOption option(HudElement element, String id, HudOption.Kind kind) {
        final HudOption option = element.option(id);
        if (option.kind == kind) return option;
        throw new IllegalArgumentException("HUD option " + id + " is not a " + kind);
    }

    /** A toggle option of the element: {@code true} when it is switched on. */
    public static boolean on(HudElement element, String id) {
        return on(element, entry(element), id);
    }

    private static boolean on(HudElement element, Entry entry, String id) {
        return option(element, id, HudOption.Kind.TOGGLE).on(entry.options.get(id));
    }

    /** A numeric option of the element, read through its declared option. */
    public static double number(HudElement element, String id) {
        return number(element, entry(element), id);
    }

    private static double number(HudElement element, Entry entry, String id) {
        return option(element, id, HudOption.Kind.NUMBER).number(entry.options.get(id));
    }

    /** A choice option of the element, read through its declared option. */
    public static String choice(HudElement element, String id) {
        return choice(element, entry(element), id);
    }

    private static String choice(HudElement element, Entry entry, String id) {
        return option(element, id, HudOption.Kind.CHOICE).choice(entry.options.get(id));
    }

    /**
     * The colour preset the element is drawn in, or {@code null} when it is {@linkplain HudElement#colorable() not colorable}.
     */
    public static HudColor color(HudElement element) {
        return color(element, entry(element));
    }

    private static HudColor color(HudElement element, Entry entry) {
        return element.colorable() ? byId(HudColor.values(), entry.color, element.defaultColor()) : null;
    }

    /** Moves the element to {@code x, y}, anchoring to the third of the screen that lands in. */
    public static void move(HudElement element, float x, float y, int screenWidth, int screenHeight) {
        move(entry(element), x, y, screenWidth, screenHeight);
    }

    /** Nudges the scale by {@code steps} wheel clicks, rounded to the tenth so it never drifts, clamped to the allowed range. */
    public static void rescale(HudElement element, int steps) {
        // steps may be negative to shrink. The sum goes through setScale, so it is rounded and
        // clamped the same way.
        setScale(element, entry(element).scale + steps * SCALE_STEP);
    }

    /** Sets the scale directly, rounded to the tenth and clamped to the allowed range. */
    public static void setScale(HudElement element, float scale) {
        // Rounds before clamping to undo float accumulation. For example, 1.0 + 3 × 0.1 gives
        // 1.3000001, times 10 rounds to 13, which becomes 1.3.
        entry(element).scale = clampScale(Math.round(scale * 10f) / 10f);
    }

    /** Flips whether the element is drawn at all. */
    public static void toggle(HudElement element) {
        final Entry entry = entry(element);
        entry.hidden = !entry.hidden;
    }

    /** Sets the opacity, clamped to the allowed range. */
    public static void setOpacity(HudElement element, float opacity) {
        entry(element).opacity = clampOpacity(opacity);
    }

    /** Sets the colour preset. Ignored for an element that is {@linkplain HudElement#colorable() not colorable}. */
    public static void setColor(HudElement element, HudColor color) {
        if (element.colorable()) {
            entry(element).color = id(color);
        }
    }

    /** Sets the timing mode. */
    public static void setTiming(HudElement element, HudTiming timing) {
        entry(element).timing = id(timing);
    }

    /** Sets how long the element lingers, in seconds; a non-finite value restores the element's default. */
    public static void setIdleSeconds(HudElement element, float seconds) {
        entry(element).idleSeconds = clampIdleSeconds(seconds);
    }

    /** Sets the fade level the element idles at; a non-finite value restores the element's default. */
    public static void setIdleAlpha(HudElement element, float alpha) {
        entry(element).idleAlpha = clampIdleAlpha(alpha);
    }

    /** Selects the style, or the element default for an unknown id. */
    public static void setStyle(HudElement element, String style) {
        // The resolved id is stored rather than null, so an unknown id pins the element's current
        // default style explicitly.
        entry(element).style = element.style(style).id();
    }

    /** Sets a toggle option. */
    public static void setOn(HudElement element, String id, boolean on) {
        // Called only for its kind check, so a wrong kind throws before anything is stored.
        option(element, id, HudOption.Kind.TOGGLE);
        entry(element).options.put(id, new JsonPrimitive(on));
    }

    /** Sets a numeric option, snapped by its declared option. */
    public static void setNumber(HudElement element, String id, double value) {
        // The kind check and the snapping both happen before the put, so a wrong kind stores
        // nothing.
        entry(element).options.put(id, new JsonPrimitive(option(element, id, HudOption.Kind.NUMBER)
            .snap(value)));
    }

    /** Sets a choice option, reduced by its declared option. */
    public static void setChoice(HudElement element, String id, String value) {
        // The value is passed through the option's own reader, so what gets stored is whatever the
        // option maps it to, not necessarily the given string.
        entry(element).options.put(id, new JsonPrimitive(option(element, id, HudOption.Kind.CHOICE)
            .choice(new JsonPrimitive(value))));
    }

    /** Forgets the element's layout so it goes back to its defaults. */
    public static void resetElement(HudElement element) {
        if (!loaded) load();
        // Loading first matters: removing before the lazy load would let the file bring the entry
        // back on the next access.
        ENTRIES.remove(element.id);
    }

    /** Forgets every customization in memory, without reading the file. */
    public static void reset() {
        ENTRIES.clear();
        // Marked loaded so a later access does not read the file back over the cleared layout.
        loaded = true;
    }

    /** A deep copy of the current layout. */
    public static Map<String, Entry> snapshot() {
        if (!loaded) load();
        final Map<String, Entry> copy = new Object2ObjectLinkedOpenHashMap<>();
        for (final Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
            copy.put(entry.getKey(), entry.getValue()
                .copy());
        }
        return copy;
    }

    /** Restores a snapshot taken earlier. Persistence is left to an explicit {@link #save()}. */
    public static void restore(Map<String, Entry> snapshot) {
        ENTRIES.clear();
        for (final Map.Entry<String, Entry> entry : snapshot.entrySet()) {
            // Copied again so the caller's snapshot stays untouched and can be restored more than
            // once.
            ENTRIES.put(entry.getKey(), entry.getValue()
                .copy());
        }
        // Marked loaded for the same reason: the restored layout must not be replaced by the file
        // on first access.
        loaded = true;
    }

    /** Moves an entry to {@code targetX, targetY}, anchored by the third of the screen it points at. */
    public static void move(Entry entry, float targetX, float targetY, int screenWidth, int screenHeight) {
        entry.anchorX = anchor(targetX, screenWidth);
        entry.anchorY = anchor(targetY, screenHeight);
        // The offset is measured from the chosen anchor. For example, width 480 and target 400
        // give anchor 1 and x = -80.
        entry.x = targetX - screenWidth * entry.anchorX;
        entry.y = targetY - screenHeight * entry.anchorY;
        entry.moved = true;
    }

    /** The anchor for a position along an axis: {@code 0} in the first third, {@code 1} in the last third, otherwise {@code 0.5}. */
    public static float anchor(float targetAxis, int screenAxis) {
        // With width 480 the thresholds are 160 and 320. Exactly 160 or 320 is not strictly beyond
        // them, so it anchors to the middle.
        if (targetAxis < screenAxis / 3f) return 0f;
        if (targetAxis > screenAxis * 2 / 3f) return 1f;
        return 0.5f;
    }

    /** Coerces a stored anchor onto a valid value, so a hand-edited oddity falls back to the middle. */
    private static float anchor(float anchor) {
        // Exact comparison: any other stored value, including 0.25 or NaN, becomes the middle
        // anchor.
        return anchor == 0f || anchor == 1f ? anchor : 0.5f;
    }

    public static float clampScale(float scale) {
        // A non-finite scale resets to 1 instead of being clamped to a bound.
        return Float.isFinite(scale) ? Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale)) : 1f;
    }

    public static float clampOpacity(float opacity) {
        return Float.isFinite(opacity) ? Math.max(MIN_OPACITY, Math.min(1f, opacity)) : 1f;
    }

    /** Coerces a stored linger time onto {@code [0, MAX_IDLE_SECONDS]}; a non-finite one leaves the default in force. */
    private static float clampIdleSeconds(float seconds) {
        // Zero is allowed, so an element can be told not to linger at all.
        return Float.isFinite(seconds) ? Math.max(0f, Math.min(MAX_IDLE_SECONDS, seconds)) : Float.NaN;
    }

    /** Coerces a stored fade level onto {@code [0, 1]}; a non-finite one leaves the default in force. */
    private static float clampIdleAlpha(float alpha) {
        return MathUtils.clampUnit(alpha, Float.NaN);
    }

    /**
     * Clamps the drawn {@code x} so the scaled element stays on the screen. An element wider than the screen is centred instead.
     */
    static float clampX(HudElement element, float x, float scale, int screenWidth) {
        // Keeps x + minX·scale ≥ 0 and x + maxX·scale ≤ screenWidth. For example, minX 0, maxX
        // 100, scale 2 and width 480 allow x in [0, 280].
        return clamp(x, -element.minX * scale, screenWidth - element.maxX * scale);
    }

    /** Clamps the drawn {@code y} so the scaled element stays on the screen. */
    static float clampY(HudElement element, float y, float scale, int screenHeight) {
        return clamp(y, -element.minY * scale, screenHeight - element.maxY * scale);
    }

    private static float clamp(float value, float min, float max) {
        // When min exceeds max the scaled element is larger than the screen, so the midpoint of
        // the two bounds is used. For example, bounds 0 and -50 give -25.
        return min > max ? (min + max) / 2f : Math.max(min, Math.min(max, value));
    }

    /** Persists the layout. Never lets an I/O failure reach the caller — a HUD should not crash the game over its config. */
    public static void save() {
        save(file());
    }

    public static void save(File file) {
        // The temporary file sits beside the target, so the move does not cross file systems,
        // which an atomic move needs.
        final File temporary = new File(file.getPath() + ".tmp");
        try {
            final File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            // The complete configuration is written to a temporary file first; the move below only happens once it is closed.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(temporary), StandardCharsets.UTF_8)) {
                GSON.toJson(write(), writer);
            }
            replace(temporary, file);
        } catch (IOException | JsonIOException exception) {
            // A failed save leaves the previous file in place, because the target is only touched
            // by the final move.
            ValtaVel.LOG.warn("Could not save the HUD layout to {}", file, exception);
        }
    }

    /** Moves {@code from} over {@code to}, preferring an atomic move and settling for a plain one where that is impossible. */
    private static void replace(File from, File to) throws IOException {
        try {
            Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException unsupported) {
            // The fallback still replaces the old file, but a reader may briefly see it missing or
            // partly replaced.
            Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Loads the layout, defaulting quietly on a missing file; a malformed one is logged and ignored.
     */
    private static void load() {
        // Marked loaded before reading, so a missing or unreadable file is tried only once. Later
        // calls keep whatever is in memory instead of hitting the disk on every frame.
        loaded = true;
        final File file = file();
        if (!file.isFile()) return;
        // Read as UTF-8, matching the writer in save.
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            final JsonElement parsed = new JsonParser().parse(reader);
            if (parsed.isJsonObject()) read(parsed.getAsJsonObject());
        } catch (IOException | JsonParseException | IllegalStateException exception) {
            ValtaVel.LOG.warn("Could not read the HUD layout from {}", file, exception);
        }
    }

    private static File file() {
        return new File(Minecraft.func_71410_x().field_71412_D, FILE);
    }

    /** The layout as the JSON that is written to the file. */
    public static JsonObject write() {
        if (!loaded) load();
        final JsonObject elements = new JsonObject();
        for (final Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
            elements.add(entry.getKey(), entry.getValue()
                .write());
        }
        final JsonObject root = new JsonObject();
        root.add(ELEMENTS, elements);
        return root;
    }

    /** Replaces the layout with the one in the JSON, skipping element values that are not objects. */
    public static void read(JsonObject root) {
        // Clears first, so a JSON without an elements object yields an empty layout rather than a
        // merge with the old one.
        ENTRIES.clear();
        loaded = true;
        final JsonElement elements = root.get(ELEMENTS);
        if (elements == null || !elements.isJsonObject()) return;
        for (final Map.Entry<String, JsonElement> element : elements.getAsJsonObject()
            .entrySet()) {
            // Non-object element values are dropped here and are not kept for a later save.
            if (element.getValue()
                .isJsonObject()) {
                ENTRIES.put(element.getKey(), Entry.read(element.getValue()
                    .getAsJsonObject()));
            }
        }
    }
}
