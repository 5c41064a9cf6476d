/*
 * Client-side widget for entering a whole number, with four plus buttons above and four minus
 * buttons below a text field, and a warning icon beside the field. Typing and button clicks both
 * write the shared text and then call validate. Validate parses the text as a plain integer or as
 * an expression, then checks that it is a whole number and within the bounds. It sets the field's
 * error colour, the icon's visibility and the shared tooltip messages. It calls the listener only
 * when notified and the valid value is new or changed.
 */
package com.valtavel.gui.widget;

import com.cleanroommc.modularui.screen.viewport.ModularGuiContext;
import com.cleanroommc.modularui.theme.WidgetThemeEntry;
import com.cleanroommc.modularui.utils.MathUtils;
import com.cleanroommc.modularui.value.StringValue;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.ButtonWidget;
import com.cleanroommc.modularui.widgets.textfield.TextFieldWidget;
import com.valtavel.gui.theme.AE2Theme;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.math.BigDecimal;
import java.util.List;
import java.util.OptionalLong;
import java.util.function.LongConsumer;
import java.util.regex.Pattern;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.StatCollector;

import org.jetbrains.annotations.Nullable;

@SideOnly(Side.CLIENT)
public class NumberEntry extends ParentWidget<NumberEntry> {
    public static final int WIDTH = 138, HEIGHT = 62;

    /**
     * Indexed in parallel with BUTTON_X and BUTTON_WIDTH, so all four arrays must keep the same
     * length.
     */
    private static final long[] STEPS = {1, 10, 100, 1000}, SHIFT_STEPS = {1, 16, 32, 64};
    private static final int[] BUTTON_X = {0, 28, 62, 100}, BUTTON_WIDTH = {22, 28, 32, 38};
    private static final int MINUS_Y = 42, FIELD_X = 28, FIELD_Y = 25, FIELD_WIDTH = 66, ICON_X = 104, ICON_Y = 27;
    private static final int MAX_LENGTH = 64, PLAIN_ERROR = 0xFFFF5555;
    private static final String LANG = "valtavel.gui.number_entry.";
    private static final Pattern INTEGER = Pattern.compile("-?\\d+");

    @Nullable
    private final AE2Theme.Variant variant;
    private final Field field = new Field();
    private final Warning warning = new Warning();
    /**
     * Shared by the field and warning tooltips, and cleared and rebuilt on each validate.
     */
    private final List<String> messages = new ObjectArrayList<>();
    private String text = "0";
    /**
     * value keeps the last valid number while the text is invalid, and min defaults to 0.
     */
    private long min, max = Long.MAX_VALUE, value;
    private boolean inputValid = true;
    /**
     * A no-op default lets validate call the listener without a null check.
     */
    private LongConsumer listener = ignored -> {};

    public NumberEntry(@Nullable AE2Theme.Variant variant) {
        this.variant = variant;

        size(WIDTH, HEIGHT);

        // Each index gives a plus button on the top row and a minus button at MINUS_Y, sharing x
        // and width.
        for (int index = 0; index < STEPS.length; index++) {
            child(step(index, 1).pos(BUTTON_X[index], 0).size(BUTTON_WIDTH[index], AE2Theme.BUTTON_HEIGHT));
            child(step(index, -1).pos(BUTTON_X[index], MINUS_Y).size(BUTTON_WIDTH[index], AE2Theme.BUTTON_HEIGHT));
        }

        field.setMaxLength(MAX_LENGTH)
                .setTooltipOverride(true)
                .autoUpdateOnChange(true)
                .value(new StringValue.Dynamic(() -> text, next -> {
                    // Edits typed by the user go through here and validate with notify, so they
                    // can fire the listener.
                    text = next;
                    validate(true);
                }))
                .tooltipAutoUpdate(true)
                .tooltipBuilder(tooltip -> messages.forEach(tooltip::addLine));

        child(field.pos(FIELD_X, FIELD_Y).size(FIELD_WIDTH, AE2Theme.TEXT_FIELD_HEIGHT));
        child(warning.pos(ICON_X, ICON_Y).size(AE2Theme.VALIDATION_ICON_SIZE, AE2Theme.VALIDATION_ICON_SIZE));

        validate(false);
    }

    public NumberEntry bounds(long min, long max) {
        this.min = min;
        // Raises max to min when given inverted, so bounds(10, 5) allows only 10.
        this.max = Math.max(min, max);

        // Existing text may now be out of range, so it is checked again without calling the
        // listener.
        validate(false);
        return this;
    }

    public NumberEntry value(long value) {
        // Set from code, so validate runs without notify and the listener is not called.
        setText(Long.toString(value));
        validate(false);

        return this;
    }

    public NumberEntry onChange(LongConsumer listener) {
        this.listener = listener;
        return this;
    }

    public OptionalLong value() {
        // Empty while the text is invalid, even though the value field still holds the old number.
        return inputValid ? OptionalLong.of(value) : OptionalLong.empty();
    }

    public boolean isInputValid() {
        return inputValid;
    }

    private ButtonWidget<?> step(int index, int sign) {
        ButtonWidget<?> button = new ButtonWidget<>();
        var background = AE2Theme.button(button, () -> true, () -> false);

        return button.background(background)
                .hoverBackground(background)
                .overlay(AE2Theme.label(button, () -> (sign > 0 ? "+" : "-") + steps()[index], () -> true, () -> false))
                .onMousePressed(mouse -> {
                    // Only button 0 acts, and any other button returns false so the click is not
                    // consumed.
                    if (mouse != 0) return false;

                    add(sign * steps()[index]);
                    return true;
                });
    }

    private static long[] steps() {
        // SHIFT_STEPS is used when GuiScreen.func_146272_n or func_146271_m returns true.
        return GuiScreen.func_146272_n() || GuiScreen.func_146271_m() ? SHIFT_STEPS : STEPS;
    }

    private void add(long delta) {
        // Invalid text counts as zero, so +10 on garbage gives 10 before clamping.
        var current = inputValid ? BigDecimal.valueOf(value) : BigDecimal.ZERO;
        // From 1, a larger step lands on the step itself rather than step + 1
        var next = current.compareTo(BigDecimal.ONE) == 0 && delta > 1 ?
                BigDecimal.valueOf(delta) :
                current.add(BigDecimal.valueOf(delta));

        // BigDecimal avoids long overflow before clamping, so 990 + 100 with max 1000 becomes
        // 1000.
        setText(next.max(BigDecimal.valueOf(min)).min(BigDecimal.valueOf(max)).toPlainString());
        validate(true);
    }

    private void setText(String next) {
        text = next;
        field.setText(next);
    }

    private void validate(boolean notify) {
        // Earlier state is saved so the listener fires only on an actual change.
        var wasValid = inputValid;
        var previous = value;
        messages.clear();

        var number = parse(text);

        if (number == null) {
            messages.add(tr("invalid"));
        } else if (number.stripTrailingZeros().scale() > 0) {
            messages.add(tr("whole"));
        } else if (number.compareTo(BigDecimal.valueOf(min)) < 0) {
            messages.add(tr("min", min));
        } else if (number.compareTo(BigDecimal.valueOf(max)) > 0) {
            messages.add(tr("max", max));
        }

        // Only the first failing check adds a message, so an invalid input shows exactly one.
        inputValid = messages.isEmpty();
        // A null colour gives the field back its default text colour.
        field.error(inputValid ? null : variant == null ? PLAIN_ERROR : variant.colors.error());
        warning.setEnabled(!inputValid);

        if (!inputValid) return;

        // This cannot throw here, because the number is whole and lies between two long bounds.
        value = number.longValueExact();

        // Show the evaluated result when the input was an expression
        if (!INTEGER.matcher(text.strip()).matches()) {
            messages.add("= " + value);
        }

        // The listener also fires when the text goes from invalid to valid with the same number as
        // before.
        if (notify && (!wasValid || previous != value)) {
            listener.accept(value);
        }
    }

    @Nullable
    private static BigDecimal parse(String text) {
        var trimmed = text.strip();

        if (trimmed.isEmpty()) return null;
        // Plain integers skip the expression parser and are read exactly, so values beyond the
        // long range fail the bound checks rather than overflow.
        if (INTEGER.matcher(trimmed).matches()) return new BigDecimal(trimmed);

        try {
            var result = MathUtils.parseExpression(trimmed, 0.0);
            // A failed parse, a missing result or a non-number result counts as invalid.
            return result.isFailure() || !result.hasValue() || !result.getResult().isNumberValue() ?
                    null : result.getResult().getNumberValue();
        } catch (ArithmeticException | NumberFormatException ignored) {
            return null;
        }
    }

    private static String tr(String key, Object... args) {
        return StatCollector.func_74837_a(LANG + key, args);
    }

    private static class Field extends TextFieldWidget {
        @Override
        public void setText(String text) {
            super.setText(text);
            // Keeps the cursors within the new text and scrolls back to the start.
            handler.clampCursors();
            getScrollData().scrollTo(getScrollArea(), 0);
        }

        private void error(@Nullable Integer color) {
            textColor = color;
        }
    }

    /**
     * Shows the same messages as the field and is enabled only while the input is invalid.
     */
    private class Warning extends Widget<Warning> {
        Warning() {
            tooltipAutoUpdate(true)
                    .tooltipBuilder(tooltip -> messages.forEach(tooltip::addLine));
        }

        @Override
        public void draw(ModularGuiContext context, WidgetThemeEntry<?> widgetTheme) {
            // Falls back to the LIGHT variant when none was given, and draws the 8 by 8 icon at
            // the widget's origin.
            var current = variant == null ? AE2Theme.Variant.LIGHT : variant;
            current.invalid.draw(0f, 0f, 8f, 8f);
        }
    }
}
