// Stand-in for ModularUI2's value.StringValue (mui-core): a text held, or read and written through functions.
package com.cleanroommc.modularui.value;

import com.cleanroommc.modularui.api.value.IStringValue;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class StringValue implements IStringValue<String> {

    private String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String getStringValue() {
        return value;
    }

    @Override
    public void setStringValue(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return getStringValue();
    }

    @Override
    public void setValue(String value) {
        setStringValue(value);
    }

    public static class Dynamic extends StringValue {

        private final Supplier<String> getter;
        private final Consumer<String> setter;

        public Dynamic(Supplier<String> getter, Consumer<String> setter) {
            super(null);
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public String getStringValue() {
            return getter.get();
        }

        @Override
        public void setStringValue(String value) {
            // A null setter makes every write throw a NullPointerException here, whereas
            // ModularUI2's dynamic value skips the write when no setter is given.
            setter.accept(value);
        }
    }
}
