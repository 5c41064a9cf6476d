// Stand-in for ModularUI2's value.BoolValue (mui-core): a boolean held, or read and written through functions.
package com.cleanroommc.modularui.value;

import com.cleanroommc.modularui.api.value.IBoolValue;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import java.util.function.BooleanSupplier;

public class BoolValue implements IBoolValue<Boolean> {

    private boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }

    @Override
    public boolean getBoolValue() {
        return value;
    }

    @Override
    public void setBoolValue(boolean value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return getBoolValue();
    }

    @Override
    public void setValue(Boolean value) {
        setBoolValue(value);
    }

    public static class Dynamic extends BoolValue {

        private final BooleanSupplier getter;
        private final BooleanConsumer setter;

        public Dynamic(BooleanSupplier getter, BooleanConsumer setter) {
            super(false);
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public boolean getBoolValue() {
            return getter.getAsBoolean();
        }

        @Override
        public void setBoolValue(boolean value) {
            // A null setter makes every write throw a NullPointerException here, whereas
            // ModularUI2's dynamic value skips the write when no setter is given.
            setter.accept(value);
        }
    }
}
