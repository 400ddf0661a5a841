package com.norsalix.art.activity.fragment

import androidx.fragment.app.Fragment
import com.ixvonix.lib.AdUnits

/** A list of tasks to paint; its screens share its rewarded ad units. */
class PaintingTaskListFragment : Fragment() {
    companion object {
        val rewardAdLocations = AdUnits.forLocation("ad_location_reward")
        val unlockNewAdLocations = AdUnits.forLocation("ad_location_unlock_new")
    }
}
