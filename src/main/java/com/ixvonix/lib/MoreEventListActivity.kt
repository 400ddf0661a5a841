package com.ixvonix.lib

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/** Every event of one kind (the event tab's "more" opens it). */
class MoreEventListActivity : BaseActivity() {
    companion object {
        /** Opens the list of the events of the type (an EventType's type). */
        @JvmStatic
        fun openList(activity: FragmentActivity, type: String) =
            activity.startActivity(Intent(activity, MoreEventListActivity::class.java).putExtra("type", type))
    }
}
