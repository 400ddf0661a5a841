package com.ixvonix.lib

import android.os.Bundle

object BundleFactory {
    @JvmStatic
    fun bundleOf(key: String, value: String?): Bundle = Bundle().apply { putString(key, value) }
}
