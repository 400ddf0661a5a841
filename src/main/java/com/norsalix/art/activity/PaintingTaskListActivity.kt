package com.norsalix.art.activity

import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.EventLockHelper
import com.ixvonix.lib.OnEventGuideDialogListener

/** The task list screen; the promotions open it when they close. */
class PaintingTaskListActivity : BaseActivity() {
    /** Set when the event lock guide must not open over this screen. */
    @JvmField
    var eventGuideDisabled = false

    val eventLockHelper = EventLockHelper()

    @JvmField
    val onEventGuideDialogListener = object : OnEventGuideDialogListener {}
}
