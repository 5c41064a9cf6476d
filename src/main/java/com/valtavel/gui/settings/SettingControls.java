package com.valtavel.gui.settings;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.api.widget.IWidget;
import com.gtnewhorizon.gtnhlib.config.Config;
import com.valtavel.gui.layout.Layout;
import com.valtavel.gui.layout.Size;
import com.valtavel.gui.widget.LayoutTheme;
import com.valtavel.gui.widget.SlideSwitch;
import com.valtavel.gui.widget.StepSlider;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.function.DoubleFunction;

/**
 * Turns GTNHLib settings into settings controls, taking each control's label, tooltip, range and default from the
 * annotations on the settings field.
 */
public class SettingControls {

    private static final String TOOLTIP = ".tooltip";

    /** A single control, renderable as a settings row and resettable, writing through to the owning settings class. */
    public interface Control {

        /** The {@code lang} key naming this setting; its tooltip is the same key suffixed {@code .tooltip}. */
        String lang();

        /**
         * @param rows        supplies the row layout
         * @param sliderWidth the committed pixel width of the control
         * @param tagWidth    the committed pixel width a slider reserves for its tag (see
         *     {@link SettingControls#tagWidth}); ignored by a switch
         * @param save        writes the settings through once the value is committed
         * @return the row holding this control
         */
        IWidget widget(Layout rows, LayoutTheme style, int sliderWidth, int tagWidth, Runnable save);

        /** Restores the value from the setting's default annotation. */
        void reset();
    }

    /** A {@link Config.RangeInt}, {@link Config.RangeFloat} or {@link Config.RangeDouble} setting rendered as a slider. */
    public record Slider(
        String lang, Object owner, Field field, double min, double max, double initial, double step,
        DoubleFunction<String> format) implements Control {

        public int steps() {
            // Counts whole steps across the range. Step must be positive. For min 0, max 1 and
            // step 0.25 this is 4; a range that is not a multiple of step is rounded to the
            // nearest count.
            return (int) Math.round((max - min) / step);
        }

        public double value() {
            return ((Number) read(owner, field)).doubleValue();
        }

        /** Snaps a value to the nearest step above {@code min}, kept within min..max, before storing it. */
        public void set(double value) {
            // Snaps relative to min, then clamps: with min 0, max 10 and step 4, the right end gives 10, not 12.
            // With min 0 and step 0.25, a value of 0.6 becomes round(2.4) * 0.25 = 0.5.
            store(Math.max(min, Math.min(max, min + Math.round((value - min) / step) * step)));
        }

        /** The pixel width this slider's widest tag needs, for {@link SettingControls#tagWidth}. */
        public int widestTag() {
            int widest = 0;
            for (int i = 0; i <= steps(); i++) {
                // Tags are computed from the range divided evenly into steps(), not from min + i *
                // step. This matches the spacing passed to StepSlider.range, and both ends are
                // included.
                widest = Math.max(widest, StepSlider.fittedTagWidth(format.apply(min + (max - min) * i / steps())));
            }
            return widest;
        }

        @Override
        public IWidget widget(Layout rows, LayoutTheme style, int sliderWidth, int tagWidth, Runnable save) {
            return rows
                .line(
                    style.spacingMedium,
                    Arrays.asList(Size.fill(), Size.fixed(sliderWidth)),
                    Arrays.asList(
                        Layout.label(IKey.lang(lang), style)
                            .tooltipBuilder(tooltip -> tooltip.addLine(IKey.lang(lang + TOOLTIP))),
                        new StepSlider().value(this::value, this::set)
                            .range(min, max, steps())
                            .format(format)
                            .tagWidth(tagWidth)
                            .onRelease(save)));
        }

        @Override
        public void reset() {
            // Neither reset saves; the caller must write the settings through afterwards.
            store(initial);
        }

        /** Writes in the field's own type, so an int or float setting is never silently promoted to a double. */
        private void store(double value) {
            Class<?> type = field.getType();
            if (type == int.class) {
                // Rounds rather than truncates, so a sum that drifts below a whole number, such as
                // 2.9999999, is stored as 3, not 2.
                write(owner, field, (int) Math.round(value));
            } else if (type == float.class) {
                write(owner, field, (float) value);
            } else {
                write(owner, field, value);
            }
        }
    }

    /** A {@link Config.DefaultBoolean} setting rendered as a slide switch. */
    public record Toggle(String lang, Object owner, Field field, boolean initial) implements Control {

        public boolean on() {
            return (boolean) read(owner, field);
        }

        @Override
        public IWidget widget(Layout rows, LayoutTheme style, int sliderWidth, int tagWidth, Runnable save) {
            // Left click flips the setting and saves it.
            return rows.line(
                0,
                Collections.singletonList(Size.fill()),
                Collections.singletonList(
                    new SlideSwitch().value(this::on)
                        .label(IKey.lang(lang))
                        .tooltipBuilder(tooltip -> tooltip.addLine(IKey.lang(lang + TOOLTIP)))
                        .onMousePressed(mouse -> {
                            // Only button 0, the left button, acts. Returning false leaves other
                            // buttons unhandled.
                            if (mouse != 0) {
                                return false;
                            }
                            // Flips from the field's current value rather than from a cached
                            // state, so a reset made elsewhere is respected.
                            write(owner, field, !on());
                            save.run();
                            return true;
                        })));
        }

        @Override
        public void reset() {
            write(owner, field, initial);
        }
    }

    /**
     * A slider over the range and default {@code field} declares; {@code format} renders each step's tag.
     */
    public static Slider slider(Object owner, Class<?> settings, String setting, double step,
        DoubleFunction<String> format) {
        Field field = field(settings, setting);
        double min;
        double max;
        double initial;
        // Matches exact primitive types only, so a boxed Integer, Float or Double field is
        // rejected. Each type needs both its Range and Default annotation, or construction fails
        // here rather than at render time.
        if (field.getType() == int.class) {
            Config.RangeInt range = annotation(field, Config.RangeInt.class);
            min = range.min();
            max = range.max();
            initial = annotation(field, Config.DefaultInt.class).value();
        } else if (field.getType() == float.class) {
            Config.RangeFloat range = annotation(field, Config.RangeFloat.class);
            min = range.min();
            max = range.max();
            initial = annotation(field, Config.DefaultFloat.class).value();
        } else if (field.getType() == double.class) {
            Config.RangeDouble range = annotation(field, Config.RangeDouble.class);
            min = range.min();
            max = range.max();
            initial = annotation(field, Config.DefaultDouble.class).value();
        } else {
            throw new IllegalArgumentException(field + " is not an int, float or double setting");
        }
        return new Slider(lang(field), owner, field, min, max, initial, step, format);
    }

    public static Toggle toggle(Object owner, Class<?> settings, String setting) {
        Field field = field(settings, setting);
        if (field.getType() != boolean.class) {
            throw new IllegalArgumentException(field + " is not a switch setting");
        }
        return new Toggle(lang(field), owner, field, annotation(field, Config.DefaultBoolean.class).value());
    }

    /**
     * The widest a slider tag needs across the sliders in {@code controls}, so every row reserves the same room for
     * its tag.
     */
    public static int tagWidth(Collection<? extends Control> controls) {
        int widest = 0;
        for (Control control : controls) {
            // Only sliders have tags; switches add nothing. With no sliders or an empty collection
            // the result is 0.
            if (control instanceof Slider slider) {
                widest = Math.max(widest, slider.widestTag());
            }
        }
        return widest;
    }

    private static Field field(Class<?> settings, String setting) {
        try {
            // getField finds only public fields, including inherited ones.
            return settings.getField(setting);
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(settings.getName() + " has no public setting " + setting, e);
        }
    }

    private static String lang(Field field) {
        return annotation(field, Config.LangKey.class).value();
    }

    private static <A extends Annotation> A annotation(Field field, Class<A> kind) {
        A found = field.getAnnotation(kind);
        // A missing annotation fails with the field and annotation named, instead of a later
        // NullPointerException.
        if (found == null) {
            throw new IllegalArgumentException(field + " has no @" + kind.getSimpleName());
        }
        return found;
    }

    private static Object read(Object owner, Field field) {
        try {
            // Access failures become unchecked exceptions, so callers of value(), on() and the
            // writers need no checked handling.
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(field + " cannot be read", e);
        }
    }

    private static void write(Object owner, Field field, Object value) {
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(field + " cannot be written", e);
        }
    }
}
