/*
 * Pushes each emitted list into MyWorksFragment's adapter and count text, both read afresh at each
 * change; a view that is null is skipped.
 */
package com.ixvonix.lib

import androidx.lifecycle.Observer
import com.norsalix.art.model.Achievement

/** Shows the badges in the strip and the number achieved in the synced account panel. */
class AchievementListObserver(private val fragment: MyWorksFragment, private val type: Int) : Observer<List<Achievement>> {
    override fun onChanged(list: List<Achievement>?) {
        // A null list counts as empty, leaving no badges and a count of 0.
        val achievements = list ?: emptyList()
        fragment.achievementAdapter?.items = achievements
        fragment.tvSyncedBadgeCountValue?.text = achievements.count { it.achieved }.toString()
    }
}
