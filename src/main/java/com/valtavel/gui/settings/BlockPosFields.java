package com.valtavel.gui.settings;

import com.cleanroommc.modularui.api.drawable.IKey;
import com.cleanroommc.modularui.value.StringValue;
import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.textfield.TextFieldWidget;
import com.valtavel.gui.layout.Layout;
import com.valtavel.gui.layout.Size;
import com.valtavel.gui.widget.LayoutTheme;

import java.util.List;

import net.minecraft.util.MathHelper;

/**
 * Three labelled integer fields for picking a coordinate. Each field shows
 * the block coordinate of the start position; an unedited field returns the
 * exact start value, an edited one the typed block plus an axis-specific
 * middle fraction.
 */
public class BlockPosFields {

    private static final String[] AXES = { "X", "Y", "Z" };

    /** Fraction added to an edited block coordinate, {@code {x, y, z}}. */
    private static final double[] MIDDLE = { 0.5, 0, 0.5 };

    private final double[] start;
    private final TextFieldWidget[] fields = new TextFieldWidget[AXES.length];

    /**
     * @param horizontal bound of the X and Z fields in both directions
     * @param minY lower bound of the Y field
     * @param maxY upper bound of the Y field
     */
    public BlockPosFields(double x, double y, double z, int horizontal, int minY, int maxY) {
        start = new double[] { x, y, z };

        // The bounds are parallel to AXES: X and Z share a range symmetric around 0, and Y has its
        // own.
        final int[] min = { -horizontal, minY, -horizontal };
        final int[] max = { horizontal, maxY, horizontal };
        for (int i = 0; i < AXES.length; i++) {
            // The field shows func_76128_c of the start, the same value typed compares against, so
            // an untouched field maps back to the exact start.
            fields[i] = new TextFieldWidget()
                .numbersInt(min[i], max[i])
                .value(new StringValue(String.valueOf(MathHelper.func_76128_c(start[i]))));
        }
    }

    /** Adds each axis as a {@code letter, field} pair on the given line. */
    public void addTo(List<Size> sizes, List<Widget<?>> children, LayoutTheme theme) {
        for (int i = 0; i < AXES.length; i++) {
            // Each letter is a fixed track as wide as its text. The three fields split the rest of
            // the line equally, in X, Y, Z order.
            sizes.add(Size.fixed(Layout.textWidth(AXES[i], theme)));
            children.add(Layout.label(IKey.str(AXES[i]), theme));

            sizes.add(Size.fill());
            children.add(fields[i]);
        }
    }

    public double x() {
        return value(0);
    }

    public double y() {
        return value(1);
    }

    public double z() {
        return value(2);
    }

    /**
     * Coordinate from an axis field. A field still holding the start block
     * returns {@code start} unchanged; any other block gets {@code middle}
     * added. Unparsable text falls back to {@code start}.
     */
    public static double typed(String text, double start, double middle) {
        try {
            // Keep only digits and minus signs before parsing.
            final int typedBlock = Integer.parseInt(text.replaceAll("[^0-9-]", ""));
            // A typed block equal to the shown one returns start with its fraction kept. Any other
            // block gets the middle added, so X 12 becomes 12.5 and Y 64 stays 64.0.
            return typedBlock == MathHelper.func_76128_c(start) ? start : typedBlock + middle;
        } catch (NumberFormatException exception) {
            // Empty text, a minus sign between digits, or a number beyond int range throws and
            // keeps start.
            return start;
        }
    }

    private double value(int axis) {
        // MIDDLE, start and fields are all indexed by the same axis.
        return typed(fields[axis].getText(), start[axis], MIDDLE[axis]);
    }
}
