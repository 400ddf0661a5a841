/*
 * Holds the element constants as this constant's value and keeps the array's class beside them as
 * a KClassValue.
 */
package com.ixvonix.lib;

import java.util.List;

/** An array argument: its elements and the array's type. */
public final class ArrayConstant extends ConstantValue<List<? extends ConstantValue<?>>> {
    public final KClassValue type;

    public ArrayConstant(List<? extends ConstantValue<?>> elements, KClassValue type) {
        super(elements);
        this.type = type;
    }
}
