/*
 * A paged list of a theme's tasks. LivePagedListBuilder asks the factory for a TaskDataSource and
 * loads pages of 20 with no placeholders. The factory keeps the newest source, so refreshTask and
 * reload can invalidate it. After invalidation the paging library calls create again, and the
 * fresh source replaces the stored one.
 */
package com.ixvonix.lib

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/** A theme's tasks (all tasks for an empty theme id) from the content server, with the user's painting states. */
class ThemeTaskViewModel(application: Application, themeId: String) : ViewModel() {
    val appContext: Context = application.applicationContext
    /**
     * Null until the first source is created, so a refresh before then does nothing.
     */
    private var source: TaskDataSource? = null

    val themeTasks: LiveData<PagedList<PaintingTaskBrief>> = LivePagedListBuilder(
        object : DataSource.Factory<Int, PaintingTaskBrief>() {
            // An empty theme id becomes "all", so "" loads every task and any other id loads only
            // that theme's tasks.
            override fun create() = TaskDataSource(themeId.ifEmpty { "all" }).also { source = it }
        },
        PagedList.Config.Builder().setPageSize(20).setEnablePlaceholders(false).build()
    ).build()

    /** Reads the list again, so a task's new state shows. */
    fun refreshTask(id: String) {
        // The id plays no part: the whole list is read again, not the one task.
        source?.invalidate()
    }

    /** Reads the list again from the server; the view model already knows whether it is a theme's. */
    @Suppress("UNUSED_PARAMETER")
    fun reload(isTheme: Boolean) {
        source?.invalidate()
    }
}

class ThemeTaskViewModelFactory(private val application: Application, private val themeId: String, val kind: Int) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ThemeTaskViewModel(application, themeId) as T
}
