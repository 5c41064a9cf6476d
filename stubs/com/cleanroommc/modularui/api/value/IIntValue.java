// Stand-in for ModularUI2's api.value.IIntValue (mui-core): a value settable as an int.
package com.cleanroommc.modularui.api.value;

public interface IIntValue<T> extends IValue<T> {

    void setIntValue(int value);
}
