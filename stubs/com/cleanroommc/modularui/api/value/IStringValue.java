// Stand-in for ModularUI2's api.value.IStringValue (mui-core): a value readable as text.
package com.cleanroommc.modularui.api.value;

public interface IStringValue<T> extends IValue<T> {

    String getStringValue();

    void setStringValue(String value);
}
