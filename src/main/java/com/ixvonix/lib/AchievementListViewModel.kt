/*
 * Recomputes one Achievement per target each time the database's live list of Done tasks changes.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.norsalix.art.model.Achievement
import com.norsalix.art.model.ExecuteStatus

/** The finished-pictures badges, each achieved or not by the user's count of finished tasks. */
class AchievementListViewModel : ViewModel() {
    /**
     * Only the number of rows matters: with 12 done tasks, a target of 10 is achieved and one of
     * 20 is not.
     */
    val achievementList: LiveData<List<Achievement>> = Transformations.map(
        AppDatabase.holder.get().executeStateDao().observeByStatus(ExecuteStatus.Done.name)
    ) { done -> Achievement.TARGETS.map { Achievement(it, done.size >= it) } }
}
