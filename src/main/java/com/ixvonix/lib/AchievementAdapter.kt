/*
 * Binds a list of achievements to badge text views in a RecyclerView. Assigning items swaps the
 * whole list and rebinds every row. Each row's text is the target number and its activated state
 * is the achieved flag. A tap hands that achievement to whatever listener is set at the time of
 * the tap.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.Achievement

/** The badges strip: each badge shows its number of pictures, gold once achieved. */
class AchievementAdapter(private val activity: FragmentActivity) : RecyclerView.Adapter<AchievementAdapter.BadgeHolder>() {
    interface OnAchievementClickListener {
        fun onAchievementClick(achievement: Achievement)
    }

    class BadgeHolder(val badge: AppCompatTextView) : RecyclerView.ViewHolder(badge)

    var mAchievementClickListener: OnAchievementClickListener? = null

    var items: List<Achievement> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            // Every row is rebound because the new list is not compared with the old one.
            notifyDataSetChanged()
        }

    override fun getItemCount() = items.size

    /**
     * The layout's root view must be an AppCompatTextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BadgeHolder(
        LayoutInflater.from(activity).inflate(R.layout.item_achievement_badge, parent, false) as AppCompatTextView
    )

    override fun onBindViewHolder(holder: BadgeHolder, position: Int) {
        val achievement = items[position]
        holder.badge.text = achievement.target.toString()
        holder.badge.isActivated = achievement.achieved
        // With no listener set, a tap does nothing.
        holder.badge.setOnClickListener { mAchievementClickListener?.onAchievementClick(achievement) }
    }
}
