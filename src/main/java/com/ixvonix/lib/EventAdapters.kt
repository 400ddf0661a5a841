/*
 * Binds event items into RecyclerView rows. The abstract base inflates the layout it is given and
 * fills each row's title, date range and banner. It routes a row tap to onEventClick, which each
 * subclass forwards to its own listener. Assigning items replaces the whole list. The recommend
 * adapter reports a huge count so its pager never reaches an end, and the decoration spaces those
 * pages.
 */
package com.ixvonix.lib

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.EventItem
import com.norsalix.art.utils.FirebaseRemoteConfigManager

/** The event tab's lists: each event's banner, name and dates; a tap hands the event on. */
abstract class EventListAdapter(private val activity: FragmentActivity, private val layout: Int) :
    RecyclerView.Adapter<EventListAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    var items: List<EventItem> = emptyList()
        set(value) {
            field = value
            /**
             * Every assignment rebinds all rows, even when the same list is assigned again,
             * because the whole data set is reported as changed.
             */
            notifyDataSetChanged()
        }

    abstract fun onEventClick(item: EventItem)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The modulo lets RecommendEventAdapter's oversized count wrap around the real items. With
        // 3 items, position 7 binds 7 % 3 = 1, the second event. For the other adapters the
        // position is always below the size.
        val item = items[position % items.size]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_title).text = item.name
        view.findViewById<TextView>(R.id.tv_duration).text = activity.getString(R.string.string_dash_string, item.startDate, item.endDate)
        // The banner is requested only while FragmentUtils reports the activity alive. Otherwise a
        // recycled row keeps whatever image it last showed.
        if (FragmentUtils.isAlive(activity)) Glide.with(activity).load(item.banner).into(view.findViewById<ImageView>(R.id.iv_preview))
        // The lambda captures this row's item, so a recycled view reports the item it was most
        // recently bound to.
        view.setOnClickListener { onEventClick(item) }
    }
}

class CardEventAdapter(activity: FragmentActivity) : EventListAdapter(activity, R.layout.item_event) {
    interface OnCardEventClickListener {
        fun onCardEventClick(item: EventItem)
    }

    var onCardEventClickListener: OnCardEventClickListener? = null

    override fun onEventClick(item: EventItem) {
        onCardEventClickListener?.onCardEventClick(item)
    }
}

/** The theme events' list (the new event tab gives the same items). */
class PuzzleEventAdapter(activity: FragmentActivity, @Suppress("UNUSED_PARAMETER") newUi: Boolean) :
    EventListAdapter(activity, R.layout.item_event) {
    interface OnPuzzleEventClickListener {
        fun onPuzzleEventClick(item: EventItem)
    }

    var onPuzzleEventClickListener: OnPuzzleEventClickListener? = null

    override fun onEventClick(item: EventItem) {
        onPuzzleEventClickListener?.onPuzzleEventClick(item)
    }
}

/** The recommend pager's pages; they go round, so auto-scroll runs on past the last event to the first. */
class RecommendEventAdapter(activity: FragmentActivity, private val listener: (EventItem) -> Unit) :
    EventListAdapter(activity, R.layout.item_recommend_event) {
    /** The events the remote config recommends. */
    val recommendIds: Collection<String> = FirebaseRemoteConfigManager.getInstance().getRecommendEventKeys()

    /**
     * An empty list gives 0 so the pager shows nothing. Any other list gives Int.MAX_VALUE
     * positions, each mapped back onto a real item by the modulo in onBindViewHolder.
     */
    override fun getItemCount() = if (items.isEmpty()) 0 else Int.MAX_VALUE

    fun notifyDataSetChanges(list: ArrayList<EventItem>) {
        // Goes through the items setter, so the change is also announced to the pager.
        items = list
    }

    override fun onEventClick(item: EventItem) = listener(item)
}

/** Keeps the pager's pages apart by px on each side. */
class RecommendItemDecoration(private val px: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Left and right both get px, so neighbouring pages sit 2 × px apart; px 8 gives a
        // 16-pixel gap.
        outRect.set(px, 0, px, 0)
    }
}
