/*
 * Shows the widget mark only when isWidgetEnabled is true and the stored prefIsOpenWidgetPage flag
 * is still false; a missing flag counts as false.
 */
package com.ixvonix.lib

import android.content.Context
import androidx.lifecycle.ViewModel

class SettingsViewModel : ViewModel() {
    /** The widget's "new" mark shows until the user has opened the widget entry. */
    fun shouldShowWidgetTips(context: Context) =
        DeviceFeatures.isWidgetEnabled() && !PrefUtils.getBoolean(context, "prefIsOpenWidgetPage", false)
}
