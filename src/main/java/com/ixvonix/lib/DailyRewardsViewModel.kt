/*
 * Supplies one day's reward pictures to their item view. The factory makes a DailyRewardsViewModel
 * for the rewards id it was given, and getRewards hands out the list TaskSetViewModel loads for
 * that id. RewardsLoadedCallback passes each list it receives to the view's showRewards.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.DailyRewardsItemView

/** The reward pictures of one day, the content server's task list rewardsId (TaskSetViewModel's load); empty when it has none. */
class DailyRewardsViewModel(rewardsId: String) : TaskSetViewModel(rewardsId) {
    fun getRewards(): LiveData<List<PaintingTaskBrief>> = getTaskSet()
}

class DailyRewardsViewModelFactory(@Suppress("UNUSED_PARAMETER") application: Application, private val rewardsId: String) :
    ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever class is asked for, a DailyRewardsViewModel comes back, so
     * this factory must be used only for that view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DailyRewardsViewModel(rewardsId) as T
}

/** Shows the loaded rewards on their item view. */
class RewardsLoadedCallback(@Suppress("UNUSED_PARAMETER") activity: AppCompatActivity, private val view: DailyRewardsItemView) :
    (List<PaintingTaskBrief>) -> Unit {
    override fun invoke(rewards: List<PaintingTaskBrief>) = view.showRewards(rewards)
}
