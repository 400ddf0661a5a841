/*
 * Maps the live list of task states stored as Done to its size, so the My Works screen gets a
 * count that follows every database change.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norsalix.art.model.ExecuteStatus

/** My Works: how many tasks the user has finished, again whenever that changes. */
class MyWorksViewModel : ViewModel() {
    private val doneCount: LiveData<Int> = Transformations.map(
        AppDatabase.holder.get().executeStateDao().observeByStatus(ExecuteStatus.Done.name)
    ) { it.size }

    fun getState(): LiveData<Int> = doneCount
}
