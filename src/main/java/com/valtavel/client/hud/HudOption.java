package com.valtavel.client.hud;

import com.google.gson.JsonPrimitive;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * One tunable knob on a HUD element. Saved values are read back through {@link #on}, {@link
 * #number} and {@link #choice}, falling back to the option's default when they do not fit.
 */
public class HudOption {

    public enum Kind {
        TOGGLE,
        NUMBER,
        CHOICE
    }

    public final String id;
    /** Translation key of the option's label. */
    public final String lang;
    public final Kind kind;
    public final double min, max;
    /** Number of equal snap steps between {@code min} and {@code max}. */
    public final int steps;

    private final boolean on;
    private final double number;
    private final String choice;
    private final List<HudElement.Choice> choices;

    private HudOption(String id, String lang, Kind kind, boolean on, double min, double max,
            int steps, double number, String choice, List<HudElement.Choice> choices) {
        this.id = Objects.requireNonNull(id, "id");
        this.lang = Objects.requireNonNull(lang, "lang");
        // Checked after the null checks, so a null id fails with the "id" message rather than
        // here.
        if (id.isEmpty()) {
            throw new IllegalArgumentException("HUD option id must not be empty");
        }
        this.kind = kind;
        this.on = on;
        this.min = min;
        this.max = max;
        this.steps = steps;
        this.number = number;
        this.choice = choice;
        this.choices = choices;
    }

    public static HudOption toggle(String id, String lang, boolean on) {
        return new HudOption(
                id, lang, Kind.TOGGLE, on, 0, 1, 1, 0, null, java.util.Collections.emptyList());
    }

    public static HudOption number(
            String id, String lang, double min, double max, int steps, double def) {
        // Written as !(max > min) so a NaN bound is rejected as well. steps >= 1 keeps the step
        // size in snap from dividing by zero.
        if (!(max > min) || steps < 1 || !Double.isFinite(min) || !Double.isFinite(max)) {
            throw new IllegalArgumentException(
                    "Bad HUD option range " + min + ".." + max + " for " + id);
        }
        // The negated form also rejects a NaN default.
        if (!(def >= min && def <= max)) {
            throw new IllegalArgumentException(
                    "HUD option " + id + " default " + def + " is out of range");
        }
        // The default is snapped so it always sits on a step, the same as any value read back.
        return new HudOption(
                id,
                lang,
                Kind.NUMBER,
                false,
                min,
                max,
                steps,
                snap(def, min, max, steps),
                null,
                java.util.Collections.emptyList());
    }

    public static HudOption choice(
            String id, String lang, String def, HudElement.Choice... choices) {
        // The array is cloned and wrapped, so later changes to the caller's array never reach this
        // option.
        List<HudElement.Choice> options =
                java.util.Collections.unmodifiableList(
                        java.util.Arrays.asList(choices.clone()));
        Set<String> ids = new ObjectOpenHashSet<>();
        for (HudElement.Choice choice : options) {
            if (!ids.add(choice.id())) {
                throw new IllegalArgumentException(
                        "Duplicate choice " + choice.id() + " in HUD option " + id);
            }
        }
        // An empty choice list always ends here, because no default can match.
        if (!ids.contains(def)) {
            throw new IllegalArgumentException("HUD option " + id + " has no choice " + def);
        }
        // Choice and toggle options carry the range 0..1 with one step only as filler. Snap and
        // format are meaningful only for NUMBER.
        return new HudOption(id, lang, Kind.CHOICE, false, 0, 1, 1, 0, def, options);
    }

    public List<HudElement.Choice> choices() {
        return choices;
    }

    public boolean defaultOn() {
        return on;
    }

    public double defaultNumber() {
        return number;
    }

    public String defaultChoice() {
        return choice;
    }

    /** The stored value when valid, otherwise this option's default. */
    public boolean on(JsonPrimitive saved) {
        return saved != null && saved.isBoolean() ? saved.getAsBoolean() : on;
    }

    public double number(JsonPrimitive saved) {
        // A saved number is clamped and re-snapped, so a hand-edited or out-of-range value still
        // lands on a valid step. NaN falls back to the default.
        return saved != null && saved.isNumber() ? snap(saved.getAsDouble()) : number;
    }

    public String choice(JsonPrimitive saved) {
        if (saved == null || !saved.isString()) {
            return choice;
        }
        String id = saved.getAsString();
        // Only an id still listed is accepted. A choice removed since saving falls back to the
        // default.
        for (HudElement.Choice option : choices) {
            if (option.id().equals(id)) {
                return id;
            }
        }
        return choice;
    }

    /**
     * Clamp {@code value} into [min, max] and round to the nearest snap step. Non-finite values
     * fall back to the default.
     */
    public double snap(double value) {
        return Double.isFinite(value) ? snap(value, min, max, steps) : number;
    }

    private static double snap(double value, double min, double max, int steps) {
        double step = (max - min) / steps;
        double clamped = Math.max(min, Math.min(max, value));
        // Example: with min 0, max 10 and steps 4, the step is 2.5, and 6.3 gives 6.3 / 2.5 =
        // 2.52, which rounds to 3, so 7.5. The outer min stops floating-point error in the step
        // multiple from landing above max.
        return Math.min(max, min + Math.round((clamped - min) / step) * step);
    }

    /** Formats {@code value} with as many decimals as the step size needs. */
    public String format(double value) {
        double step = (max - min) / steps;
        // Examples: step 5 gives 0 decimals, 2.5 gives 1, 0.25 gives 2 and 0.125 gives 3. A step
        // with no exact decimal form, like 1/3, stops at 3.
        int decimals = 0;
        for (double scaled = step; decimals < 3 && Math.abs(scaled - Math.rint(scaled)) > 1e-6; scaled *= 10) {
            decimals++;
        }
        // Locale.ROOT keeps '.' as the decimal separator whatever the user's locale.
        return String.format(java.util.Locale.ROOT, "%." + decimals + "f", value);
    }
}
