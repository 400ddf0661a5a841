/*
 * Three PaintingTaskListAdapter variants that fix the base's constructor options, two columns
 * each, and add a flag or view holders of their own.
 */
package com.ixvonix.lib

import android.content.Context
import android.view.View

/** A ranking: the first task takes a whole row, and the first three carry the top tags. */
class RankTaskAdapter(context: Context) : PaintingTaskListAdapter(context, columnCount = 2, showTopRankTags = true) {
    /**
     * Starts true, while PromoTaskAdapter's matching flag starts false.
     */
    var showTopRank = true
}

/** Promotions, each a wide card. */
class PromoTaskAdapter(context: Context) : PaintingTaskListAdapter(context, columnCount = 2, layoutType = 1) {
    var showPromoRank = false
}

/** The daily tasks, with today's and the month's cards. */
class DailyTaskAdapter(context: Context) : PaintingTaskListAdapter(context, columnCount = 2) {
    /**
     * Both holders are plain PaintingTaskViewHolders built with the same arguments; only their
     * classes differ.
     */
    class TodayViewHolder(itemView: View, listener: PaintingItemListener?) : PaintingTaskViewHolder(itemView, listener, 0)
    class MonthViewHolder(itemView: View, listener: PaintingItemListener?) : PaintingTaskViewHolder(itemView, listener, 0)
}
