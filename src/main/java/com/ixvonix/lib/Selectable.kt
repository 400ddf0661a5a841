/*
 * Implementers keep and draw their own selection; callers only query it and toggle it.
 */
package com.ixvonix.lib

/** A view that shows its selected state itself when told. */
interface Selectable {
    fun isSelected(): Boolean
    fun select()
    fun deselect()
}
