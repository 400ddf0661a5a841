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

        /** Opens a task of a theme; the theme's key, name, description and preview and the module go along. */
        @JvmStatic
        fun createIntent(
            context: Context, id: String, from: String, themeKey: String?, themeName: String?, themeBrief: String?,
            themePreview: String?, moduleKey: String?
        ): Intent = createIntent(context, id, from).putExtra("theme_key", themeKey).putExtra("theme_name", themeName)
            .putExtra("theme_brief", themeBrief).putExtra("theme_preview", themePreview).putExtra("module_key", moduleKey)
    }
}
