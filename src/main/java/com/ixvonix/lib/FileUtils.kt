package com.ixvonix.lib

import java.io.File

object FileUtils {
    @JvmStatic
    fun exists(path: String?): Boolean = path != null && File(path).exists()
}
