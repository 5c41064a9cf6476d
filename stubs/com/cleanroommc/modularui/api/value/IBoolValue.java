// Stand-in for ModularUI2's api.value.IBoolValue (mui-core): a value readable as a boolean.
package com.cleanroommc.modularui.api.value;

public interface IBoolValue<T> extends IValue<T> {

    boolean getBoolValue();

    void setBoolValue(boolean value);
}
