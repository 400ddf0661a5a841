/*
 * A TaskSetViewModel fixed to the library set, plus a factory for it.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.PaintingTaskBrief

/** The library's pictures from the content server (TaskSetViewModel's load), for the store's banner. */
class LibraryTaskListViewModel : TaskSetViewModel("library") {
    fun getTaskList(): LiveData<List<PaintingTaskBrief>> = getTaskSet()
}

class LibraryTaskListViewModelFactory : ViewModelProvider.Factory {
    /**
     * modelClass isn't read: every request gets a LibraryTaskListViewModel, so this factory suits
     * that class only.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LibraryTaskListViewModel() as T
}
