/*
 * Shows one event's name, loaded by an EventDetailModel keyed by the "id" extra, while the swipe
 * spinner follows the model's loading flag.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.CallbackAdapter
import com.ixvonix.lib.EventDetailModel

/** An event's page ("id": its key): its name, or that there is none; pulled down, it loads again. */
class ModuleEventDetailActivity : BaseActivity() {
    lateinit var model: EventDetailModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module_event_detail)
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val name = findViewById<TextView>(R.id.tv_event_name)
        // Going through ViewModelProvider keeps the same model across configuration changes
        // instead of loading again.
        model = ViewModelProvider(this, EventDetailModel.Factory(intent.getStringExtra("id").orEmpty())).get(EventDetailModel::class.java)
        refreshLayout.setOnRefreshListener(CallbackAdapter(this, 11))
        model.event.observe(this) {
            refreshLayout.isRefreshing = it.isLoading
            // While loading, the old text stays. Once loading ends, a null result shows the
            // no-data string instead of an empty name.
            if (!it.isLoading) name.text = it.data?.name ?: getString(R.string.event_no_data)
        }
    }
}
