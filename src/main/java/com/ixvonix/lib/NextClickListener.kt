/*
 * Moves from the greet screen to the recommend list when Next is tapped. The finished task's id,
 * source, type, theme and module details and the journey stage are carried over as intent extras.
 */
package com.ixvonix.lib

import android.content.Intent
import android.view.View
import com.norsalix.art.activity.TaskFinishGreetActivity
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity

/** The greet screen's Next: goes on to the finished task's next screen with the greet screen's extras. */
class NextClickListener(
    private val journeyStage: Int,
    private val activity: TaskFinishGreetActivity,
    private val id: String,
    private val from: String,
    private val type: Int,
    private val themeKey: String,
    private val themeName: String,
    private val themeBrief: String,
    private val themePreview: String,
    private val moduleKey: String,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivity(
            Intent(activity, TaskFinishedWithRecommendListActivity::class.java).putExtra("extra_id", id).putExtra("from", from)
                .putExtra("extra_type", type).putExtra("extra_theme_key", themeKey).putExtra("extra_module_key", moduleKey)
                .putExtra("extra_theme_name", themeName).putExtra("extra_theme_brief", themeBrief)
                .putExtra("extra_theme_preivew", themePreview).putExtra("extra_journey_stage", journeyStage)
        )
        // The greet screen finishes after the new one starts, so Back from the recommend list does
        // not return to it.
        activity.finish()
    }
}
