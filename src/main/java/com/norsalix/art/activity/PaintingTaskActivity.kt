/*
 * Loads one painting task on a background thread by its id, fills the task view on the main thread
 * and keeps the task. Back presses and other confirmations go through confirmAction, which stores
 * the handler before the dialog opens. The companion builds the launch intents and the loading
 * Single that other screens reuse.
 */
package com.norsalix.art.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.ActionDialog
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.CallbackAdapter
import com.ixvonix.lib.FragmentUtils
import com.ixvonix.lib.TaskActionHandler
import com.ixvonix.lib.TaskInfoView
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The painting screen of one task, named by the "task_id" extra; it shows the task once it is found. */
class PaintingTaskActivity : BaseActivity() {
    /**
     * This is read from the intent on every access, so it follows setIntent.
     */
    val taskId: String? get() = intent.getStringExtra(KEY_TASK_ID)

    /** What the ActionDialog shown last does once the user confirms it (through CallbackAdapter). */
    @JvmField
    var actionHandler: TaskActionHandler? = null

    /**
     * Stays null until the load succeeds, and stays null if it fails.
     */
    var task: PaintingTaskBrief? = null
    private var loading: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task)
        // With no id, the layout shows but nothing is loaded.
        val id = taskId ?: return
        // Both callbacks already run on the main thread, through loadTask's observeOn. A failure
        // is only logged, and the view stays unbound.
        loading = loadTask(this, id).subscribe({
            task = it
            findViewById<TaskInfoView>(R.id.task_info).bind(it)
        }, { FragmentUtils.logWarning("PaintingTaskActivity", "$id: ${it.message}") })
    }

    override fun onDestroy() {
        // Disposing stops a late result from binding views of a destroyed activity.
        loading?.dispose()
        super.onDestroy()
    }

    /** Leaving the picture is asked first. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = confirmAction(getString(R.string.painting_leave_message)) { it.finish() }

    /** Asks with the message; once confirmed, the handler runs. */
    fun confirmAction(message: String, handler: TaskActionHandler) {
        // The handler is stored before the dialog shows, so the confirmation finds it. A second
        // call replaces the first handler.
        actionHandler = handler
        ActionDialog(this, message, CallbackAdapter(this, 1)).show()
    }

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

        /**
         * The task by id, from TaskCache or else TaskStore (CallbackAdapter), handed over on the main
         * thread; an error "task is null" when neither has it.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun loadTask(context: Context, id: String): Single<PaintingTaskBrief> =
            Single.create(CallbackAdapter(id, 0) as SingleOnSubscribe<PaintingTaskBrief>).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)))
    }
}
