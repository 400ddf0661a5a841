package com.ixvonix.lib

import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** The event tab's switches from the remote config. */
object EventConfig {
    /** The new event tab shows its recommended events as a pager rather than one card. */
    val isRecommendPagerEnabled: Boolean get() = FirebaseRemoteConfigManager.getInstance().isOn("recommend_pager_enable")
}
