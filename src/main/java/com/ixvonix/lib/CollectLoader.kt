/*
 * Reads and writes the collected-task table off the main thread: load hands the id set back on the
 * main thread, and setCollected adds or removes one task without reporting back.
 */
package com.ixvonix.lib

import android.content.Context
import androidx.arch.core.executor.ArchTaskExecutor
import com.norsalix.art.database.entity.CollectState
import com.norsalix.art.model.PaintingTaskBrief

/** The tasks the user has collected, kept in the app's database; read and written on its thread. */
object CollectLoader {
    interface Callback {
        fun onFailure(e: Throwable)
        fun onSuccess(data: Any?)
    }

    /** Hands the set of collected task ids to the callback on the main thread. */
    @JvmStatic
    fun load(context: Context, callback: Callback) = ArchTaskExecutor.getInstance().executeOnDiskIO(DispatchRunnable(this, context, 9, callback))

    /** The read behind load, on the database's thread. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun execute(loader: CollectLoader, context: Context, callback: Callback) {
        // runCatching turns a failed read into a result for onFailure instead of an exception on
        // the IO thread; HashSet drops repeated ids.
        val result = runCatching { HashSet(AppDatabase.holder.get().collectStateDao().collectedIds()) }
        ArchTaskExecutor.getInstance().postToMainThread { result.fold(callback::onSuccess, callback::onFailure) }
    }

    @JvmStatic
    fun setCollected(task: PaintingTaskBrief, collected: Boolean) = ArchTaskExecutor.getInstance().executeOnDiskIO {
        val dao = AppDatabase.holder.get().collectStateDao()
        // Insert replaces any row with the same id, so collecting twice keeps one row.
        if (collected) dao.insert(CollectState(task.id, task.preview)) else dao.delete(task.id)
    }
}
