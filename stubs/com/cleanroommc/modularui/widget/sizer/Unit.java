// Stand-in for ModularUI2's widget.sizer.Unit (mui-core): one size or position value, re-read at every layout.
package com.cleanroommc.modularui.widget.sizer;

import java.util.function.DoubleSupplier;

public class Unit {

    public enum Measure { PIXEL, RELATIVE }

    final DoubleSupplier value;
    final Measure measure;
    final float offset;
    final float anchor;

    public Unit(DoubleSupplier value, Measure measure, float offset, float anchor) {
        this.value = value;
        this.measure = measure;
        this.offset = offset;
        this.anchor = anchor;
    }

    /** A size: pixels, or a fraction of the parent's inner size. */
    public int size(int parent) {
        double v = value.getAsDouble();
        return (int) Math.round((measure == Measure.RELATIVE ? v * parent : v) + offset);
    }

    /** A distance from the parent's edge; a relative one is moved back by anchor times the widget's own size. */
    public int position(int parent, int own) {
        double v = value.getAsDouble();
        return (int) Math.round(measure == Measure.RELATIVE ? v * parent + offset - anchor * own : v + offset);
    }
}
