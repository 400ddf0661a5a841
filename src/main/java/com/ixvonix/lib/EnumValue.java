/*
 * Stores an enum entry's Name as the constant's value and keeps the ClassId of its enum class
 * alongside it.
 */
package com.ixvonix.lib;

/** An enum entry argument: the entry's name in the enum class enumClassId. */
public final class EnumValue extends ConstantValue<Name> {
    public final ClassId enumClassId;

    public EnumValue(ClassId enumClassId, Name entryName) {
        super(entryName);
        this.enumClassId = enumClassId;
    }
}
