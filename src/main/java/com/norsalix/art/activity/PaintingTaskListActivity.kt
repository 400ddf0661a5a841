/*
 * Hosts the task list as a RefreshPage fragment and holds the event-lock state that other code
 * reads from this activity.
 */
package com.norsalix.art.activity

import android.os.Bundle
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.EventLockHelper
import com.ixvonix.lib.OnEventGuideDialogListener
import com.ixvonix.lib.RefreshPage

/** The task list screen (RefreshPage); the promotions open it when they close. */
class PaintingTaskListActivity : BaseActivity() {
    /** Set when the event lock guide must not open over this screen. */
    @JvmField
    var eventGuideDisabled = false

    /**
     * There is one helper per activity instance, created with the activity.
     */
    val eventLockHelper = EventLockHelper()

    @JvmField
    val onEventGuideDialogListener = object : OnEventGuideDialogListener {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task_list)
        // The fragment is added only on a first creation. After a recreation the FragmentManager
        // restores the RefreshPage, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.task_list_container, RefreshPage(), RefreshPage.TAG).commit()
        }
    }
}
