// Stand-in for ModularUI2's api.value.IIntValue (mui-core): a value readable as an int.
package com.cleanroommc.modularui.api.value;

public interface IIntValue<T> extends IValue<T> {

    int getIntValue();

    void setIntValue(int value);
}
