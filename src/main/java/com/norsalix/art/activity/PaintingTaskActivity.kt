package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import com.ixvonix.lib.BaseActivity

/** The painting screen of one task, named by the "task_id" extra. */
class PaintingTaskActivity : BaseActivity() {
    val taskId: String? get() = intent.getStringExtra(KEY_TASK_ID)

    companion object Launcher {
        const val KEY_TASK_ID = "task_id"

        /** Opens the task; from names the page the user came from. */
        @JvmStatic
        fun createIntent(context: Context, id: String, from: String): Intent =
            Intent(context, PaintingTaskActivity::class.java).putExtra(KEY_TASK_ID, id).putExtra("from", from)
    }
}
