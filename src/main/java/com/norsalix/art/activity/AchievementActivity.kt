/*
 * A screen that, on creation, starts the badge loading and loads the daily rewards view under the
 * key "daily_rewards".
 */
package com.norsalix.art.activity

import android.os.Bundle
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.BadgeLoader
import com.ixvonix.lib.BaseActivity
import com.norsalix.art.view.DailyRewardsItemView

/** The achievements screen; My Works opens it from its badges strip. It keeps the server's badges and shows the daily rewards. */
class AchievementActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_achievement)
        BadgeLoader.load(this)
        findViewById<DailyRewardsItemView>(R.id.daily_rewards).load(this, "daily_rewards")
    }
}
