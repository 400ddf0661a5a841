/*
 * Shows one card event. The id extra selects the event, and EventRepository.loadEvent reports its
 * loading state through LiveData. On success, the matching CardEventInfo becomes the active event
 * and goes to the adapter, which redraws. Every bind reads the pictures and the finished ids from
 * that shared CardEventInfo, and onResume redraws so that marks made while painting show. Without
 * an id, or when the event has no CardEventInfo entry, the screen closes.
 */
package com.norsalix.art.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.EventRepository
import com.ixvonix.lib.ResultStatus
import com.ixvonix.lib.ToastHelper
import com.norsalix.art.model.CardEventInfo
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.ExecuteStatus

/**
 * A card-collecting event's screen (the event tab opens it for a card event): the event's document
 * is loaded by its id, and its pictures show with the finished ones marked; a tap opens painting.
 */
class CardEventActivity : BaseActivity() {
    private val pictures = PictureAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_event)
        // finish() returns Unit, so return finish() closes the screen and leaves onCreate when the
        // id is missing.
        val key = intent?.getStringExtra("id") ?: return finish()
        findViewById<RecyclerView>(R.id.rv_cards).adapter = pictures
        // Observing with the activity stops updates once it is destroyed; states other than
        // SUCCESS and ERROR are ignored.
        EventRepository.loadEvent(key).observe(this) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    // The event's details are read from the static cardInfoMap under the same id;
                    // a missing entry closes the screen.
                    val info = CardEventInfo.cardInfoMap[key] ?: return@observe finish()
                    // Stored in the static activateEvent, replacing any earlier event.
                    CardEventInfo.activateEvent = info
                    // A null name leaves the title empty.
                    findViewById<TextView>(R.id.tv_title).text = resource.data?.name
                    // A picture painted before the screen opened counts as finished too.
                    info.getResList().filter { it.executeStatus == ExecuteStatus.Done }.forEach { info.recordTaskFinished(it.id) }
                    // Setting info makes the adapter redraw every row.
                    pictures.info = info
                }
                ResultStatus.ERROR -> {
                    // Duration 1 is Toast.LENGTH_LONG.
                    ToastHelper.makeText(this, R.string.toast_message_failed_to_fetch_picture, 1).show()
                    finish()
                }
                else -> {}
            }
        }
    }

    /** Back from painting, a picture may have been finished. */
    override fun onResume() {
        super.onResume()
        // Rebinds every row, so the done marks follow the current finishedTaskIdSet.
        pictures.notifyDataSetChanged()
    }

    private inner class PictureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var info: CardEventInfo? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Zero rows until info is set.
         */
        override fun getItemCount() = info?.getResList()?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_card_event_picture, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Leaves a row unbound if info is still null.
            val info = info ?: return
            val task = info.getResList()[position]
            val view = holder.itemView
            // Glide is tied to the activity, so the loads stop when it is destroyed.
            Glide.with(this@CardEventActivity).load(task.getPreview(false, false)).into(view.findViewById<ImageView>(R.id.iv_preview))
            // Both cases are set because recycled rows keep the visibility left from the picture
            // they showed before.
            view.findViewById<View>(R.id.iv_done).visibility = if (task.id in info.finishedTaskIdSet) View.VISIBLE else View.GONE
            // The painting screen gets the task id and the source "card_event".
            view.setOnClickListener { startActivity(PaintingTaskActivity.createIntent(this@CardEventActivity, task.id, "card_event")) }
        }
    }

    companion object Launcher {
        /**
         * The event id becomes the id extra that onCreate reads; from goes out as extra_from.
         */
        fun createIntent(context: FragmentActivity, event: EventItem, from: String): Intent =
            Intent(context, CardEventActivity::class.java).putExtra("id", event.id).putExtra("extra_from", from)
    }
}
