/*
 * Holds a theme's header and rewards as the content server sends them; getRewardList picks which
 * rewards to show from the user's state.
 */
package com.norsalix.art.model

import com.norsalix.art.request.RequestManager

/** A theme as the content server describes it: its header and the rewards for finishing it. */
class Theme(
    var id: String = "",
    var title: String? = null,
    var description: String? = null,
    /** When the theme runs, as shown, e.g. "Mar 1 - Mar 31". */
    var displayDuration: String? = null,
    var rewards: List<ThemeReward> = emptyList(),
) {
    /**
     * The getter maps the stored value through RequestManager.urlOf.
     */
    var bannerImage: String? = null
        get() = RequestManager.urlOf(field)

    /**
     * The rewards to show, at most two: an ad ticket only to a user who holds none, an event prop
     * only while an event collects them. A user who does not subscribe sees the second one as a
     * mystery gift (the caller draws it so).
     */
    @Suppress("UNUSED_PARAMETER")
    fun getRewardList(notSubscribed: Boolean, noAdTicket: Boolean, eventCollecting: Boolean): List<ThemeReward> =
        rewards.filter {
            // Filters in server order, then keeps the first two: rewards [hints, tickets, props,
            // hints] with noAdTicket false and eventCollecting true give [hints, props].
            // notSubscribed is not consulted.
            when (it.rewardType) {
                1 -> noAdTicket
                2 -> eventCollecting
                else -> true
            }
        }.take(2)
}

/** A reward for finishing a theme: rewardType 0 hints, 1 ad tickets, 2 the running event's props. */
class ThemeReward(var rewardType: Int = 0, var rewardCount: Int = 0)
