/*
 * replace swaps every occurrence of the target. isBlank is true for null, empty or whitespace-only
 * text.
 */
package com.ixvonix.lib

object StringUtils {
    @JvmStatic
    fun replace(text: String, target: String, replacement: String): String = text.replace(target, replacement)

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
}
