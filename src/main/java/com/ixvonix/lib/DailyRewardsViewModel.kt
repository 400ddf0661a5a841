package com.ixvonix.lib

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import com.norsalix.art.view.DailyRewardsItemView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The reward pictures of one day, the content server's task list rewardsId; empty when it has none. */
class DailyRewardsViewModel(private val rewardsId: String) : ViewModel() {
    private val rewards = MutableLiveData<List<PaintingTaskBrief>>()

    fun getRewards(): LiveData<List<PaintingTaskBrief>> {
        if (rewards.value == null) {
            RequestManager.getApi().getTaskList(rewardsId).enqueue(object : Callback<List<PaintingTaskBrief>> {
                override fun onResponse(call: Call<List<PaintingTaskBrief>>, response: Response<List<PaintingTaskBrief>>) {
                    rewards.value = response.body().orEmpty()
                }

                override fun onFailure(call: Call<List<PaintingTaskBrief>>, t: Throwable) {
                    rewards.value = emptyList()
                }
            })
        }
        return rewards
    }
}

class DailyRewardsViewModelFactory(@Suppress("UNUSED_PARAMETER") application: Application, private val rewardsId: String) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = DailyRewardsViewModel(rewardsId) as T
}

/** Shows the loaded rewards on their item view. */
class RewardsLoadedCallback(@Suppress("UNUSED_PARAMETER") activity: AppCompatActivity, private val view: DailyRewardsItemView) :
    (List<PaintingTaskBrief>) -> Unit {
    override fun invoke(rewards: List<PaintingTaskBrief>) = view.showRewards(rewards)
}
