// Stand-in for a bundled library's callback interface under its obfuscated name (not served here);
// CallbackAdapter implements it, and nothing calls it.
package com.ixvonix.lib;

public interface aq1 {
}
