package com.norsalix.art.activity

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.ixvonix.lib.BaseActivity
import com.norsalix.art.model.EventItem

/** A card-collecting event's screen (the event tab opens it for a card event). */
class CardEventActivity : BaseActivity() {
    companion object Launcher {
        fun createIntent(context: FragmentActivity, event: EventItem, from: String): Intent =
            Intent(context, CardEventActivity::class.java).putExtra("id", event.id).putExtra("extra_from", from)
    }
}
