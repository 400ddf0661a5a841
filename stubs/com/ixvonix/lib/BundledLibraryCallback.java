// Stand-in for a bundled library's callback interface whose own name is not known (not served here);
// CallbackAdapter implements it, and nothing calls it.
package com.ixvonix.lib;

public interface BundledLibraryCallback {
}
