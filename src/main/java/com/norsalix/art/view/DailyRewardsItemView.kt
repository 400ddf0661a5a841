/*
 * Inflates its own layout and hands the loading of a day's rewards to a DispatchRunnable posted on
 * the view. It shows the result through showRewards: the number of tasks and the first task's
 * preview.
 */
package com.norsalix.art.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.DispatchRunnable
import com.norsalix.art.model.PaintingTaskBrief

/** One day's rewards: how many pictures, and the first one's preview. */
class DailyRewardsItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        inflate(context, R.layout.view_daily_rewards_item, this)
    }

    /** Loads the rewards of the content server's list rewardsId (DispatchRunnable) once the view is in place. */
    fun load(activity: AppCompatActivity, rewardsId: String?) {
        // post queues the runnable on the view's message queue; if the view is not yet attached,
        // it runs after attachment.
        post(DispatchRunnable(rewardsId, activity, 5, this))
    }

    fun showRewards(rewards: List<PaintingTaskBrief>) {
        findViewById<TextView>(R.id.tv_rewards_count).text = context.getString(R.string.daily_rewards_count, rewards.size)
        // An empty list shows a count of 0 and leaves whatever preview was there.
        rewards.firstOrNull()?.let { Glide.with(this).load(it.getPreview(false, false)).into(findViewById<ImageView>(R.id.iv_reward_preview)) }
    }
}
