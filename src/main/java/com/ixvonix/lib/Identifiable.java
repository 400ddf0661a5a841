/*
 * A marker interface; NONE is one shared instance with no members.
 */
package com.ixvonix.lib;

/** Where a loaded element comes from; NONE when nothing is known. */
public interface Identifiable {
    Identifiable NONE = new Identifiable() {
    };
}
