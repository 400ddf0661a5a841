package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import com.ixvonix.lib.BaseActivity

/** The painting screen of one task, named by the "task_id" extra. */
class PaintingTaskActivity : BaseActivity() {
    val taskId: String? get() = intent.getStringExtra(KEY_TASK_ID)

    companion object Launcher {
        const val KEY_TASK_ID = "task_id"
        const val KEY_THEME_ID = "theme_id"

        /** Opens the task; from names the page the user came from, themeId the theme it was opened in. */
        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, id: String, from: String, themeId: String? = null): Intent =
            Intent(context, PaintingTaskActivity::class.java).putExtra(KEY_TASK_ID, id).putExtra("from", from)
                .putExtra(KEY_THEME_ID, themeId)

        /** Opens a task of a theme; the theme's name, description and preview and the module go along. */
        @JvmStatic
        fun createIntent(
            context: Context, id: String, from: String, themeKey: String?, themeName: String?, themeBrief: String?,
            themePreview: String?, moduleKey: String?
        ): Intent = createIntent(context, id, from, themeKey).putExtra("theme_name", themeName)
            .putExtra("theme_brief", themeBrief).putExtra("theme_preview", themePreview).putExtra("module_key", moduleKey)
    }
}
