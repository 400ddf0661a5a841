package com.ixvonix.lib

import androidx.annotation.StringRes

/** One answer of the feedback form; a disabled one is shown but can't be chosen. */
class FeedbackOption(@StringRes val textRes: Int, val isEnable: Boolean)
