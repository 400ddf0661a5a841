package com.ixvonix.lib;

import kotlin.jvm.internal.markers.KMappedMarker;

/** Marks a Java collection type that Kotlin code sees as one of its read-only collections. */
public interface MappedMarker extends KMappedMarker {
}
