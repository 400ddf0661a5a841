/*
 * Small file helpers over java.io.File for Java callers.
 */
package com.ixvonix.lib

import java.io.File

object FileUtils {
    /**
     * A null path gives false rather than an error.
     */
    @JvmStatic
    fun exists(path: String?): Boolean = path != null && File(path).exists()

    /** Copies the file, replacing one at the destination; throws when it can't. */
    @JvmStatic
    fun copy(source: File, destination: File) {
        // Missing parent folders of the destination are created first.
        source.copyTo(destination, overwrite = true)
    }
}
