/*
 * Fetches painting states by status from the database.
 */
package com.ixvonix.lib

import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.ExecuteStatus

/** The tasks' painting states, kept in the app's database. */
object ExecuteStateRepository {
    /**
     * Matches on the constant's name, so renaming a constant misses rows stored under the old
     * name.
     */
    @JvmStatic
    fun getByStatus(status: ExecuteStatus): List<ExecuteState> =
        AppDatabase.holder.get().executeStateDao().getByStatus(status.name)
}
