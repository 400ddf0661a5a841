// Stand-in for the push message SDK, which no registry serves: a message registered with
// "action_reg_msg" (JSON under "msg") is shown at once as an Android notification with its title
// and subtitle. The SDK's trigger conditions, schedule, images and styles are not rebuilt.
package com.smartcross.app.pushmsg

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.norsalix.art.PaintingApplication
import org.json.JSONObject

object PushMsgManager {
    private const val CHANNEL = "push_msg"

    @JvmStatic
    fun onAction(action: String, extras: Bundle) {
        if (action != "action_reg_msg") return
        val context = PaintingApplication.appContext ?: return
        val data = JSONObject(extras.getString("msg") ?: return).getJSONObject("data")
        val note = data.getJSONObject("content").getJSONObject("notification")
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT))
        }
        manager.notify(
            data.optInt("pubId"),
            NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentTitle(note.optString("title"))
                .setContentText(note.optString("subTitle"))
                .setAutoCancel(true)
                .build()
        )
    }
}
