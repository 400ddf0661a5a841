/*
 * Holds the qualified name kotlin.suspend, created once when the class loads.
 */
package com.ixvonix.lib;

public final class SuspendNames {
    public static final QualifiedName suspendFqName;

    static {
        suspendFqName = new QualifiedName("kotlin.suspend");
        new ClassId(BuiltInNames.packageFqName, Name.identifier("suspend"));
    }
}
