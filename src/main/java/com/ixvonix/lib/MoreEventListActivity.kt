/*
 * Builds the list screen from an intent extra. The type picks the adapter, and the shared
 * EventViewModel's eventItems is filtered by that type. A refresh of the event repository sends
 * fresh data to the observer. Taps go to EventFragment.openEvent with this activity's fragment
 * manager.
 */
package com.ixvonix.lib

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.EventType

/**
 * Every event of one kind (the event tab's "more" opens it): the served events of the type, in the
 * tab's own list adapter for that kind; a tap opens the event as the tab does.
 */
class MoreEventListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_event_list)
        // A missing extra leaves type null, and then no event matches.
        val type = intent.getStringExtra("type")
        val open = { item: EventItem -> EventFragment.openEvent(this, supportFragmentManager, item, "event", ::startActivity) }
        // Card events get the card adapter; any other type, null included, gets the puzzle
        // adapter.
        val adapter = if (type == EventType.CARD.type) CardEventAdapter(this).apply {
            onCardEventClickListener = object : CardEventAdapter.OnCardEventClickListener {
                override fun onCardEventClick(item: EventItem) = open(item)
            }
        } else PuzzleEventAdapter(this, false).apply {
            onPuzzleEventClickListener = object : PuzzleEventAdapter.OnPuzzleEventClickListener {
                override fun onPuzzleEventClick(item: EventItem) = open(item)
            }
        }
        findViewById<RecyclerView>(R.id.rv_event_list).adapter = adapter
        // eventItems already drops events that haven't started. While data is null, the list is
        // set empty.
        ViewModelProvider(this, AppViewModelFactory(application, 1))[EventViewModel::class.java].eventItems.observe(this) { result ->
            adapter.items = result.data?.eventItemList?.filter { it.type == type }.orEmpty()
        }
        // Called after observing begins, so the refreshed result reaches the adapter.
        DataRepository.eventRepository.refresh()
    }

    companion object {
        /** Opens the list of the events of the type (an EventType's type). */
        @JvmStatic
        fun openList(activity: FragmentActivity, type: String) =
            activity.startActivity(Intent(activity, MoreEventListActivity::class.java).putExtra("type", type))
    }
}
