// Stand-in for ModularUI2's api.value.IDoubleValue (mui-core): a value readable as a double.
package com.cleanroommc.modularui.api.value;

public interface IDoubleValue<T> extends IValue<T> {

    double getDoubleValue();

    void setDoubleValue(double value);
}
