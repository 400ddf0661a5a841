/*
 * An Identifiable that also exposes a name as a string.
 */
package com.ixvonix.lib;

public interface NamedItem extends Identifiable {
    String getName();
}
