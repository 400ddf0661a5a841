/*
 * Declares an interface extending vv whose create method returns another ActionFactory.
 */
package com.ixvonix.lib;

import java.util.ArrayList;
import kotlin.Pair;

public interface ActionFactory extends vv {
    ActionFactory create(r72 first, ArrayList list, r72 second, Pair pair);
}
