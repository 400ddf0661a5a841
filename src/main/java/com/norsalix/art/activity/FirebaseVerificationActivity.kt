/*
 * Shows the remote config values held by the FirebaseRemoteConfigManager singleton as a
 * single-column list, plus whether config has been received and when. onCreate copies the
 * manager's configMap into the adapter's value map and key list, refreshes the adapter, and then
 * fills two labels from receivedTime. The data is a snapshot taken once in onCreate, and nothing
 * here refreshes it later.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.text.format.DateFormat
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.FirebaseConfigAdapter
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.Date

class FirebaseVerificationActivity : BaseActivity() {

    private lateinit var tvReceived: AppCompatTextView
    private lateinit var tvReceivedTime: AppCompatTextView

    private lateinit var rvList: RecyclerView
    private lateinit var firebaseAdapter: FirebaseConfigAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firebase_verification)
        rvList = findViewById(R.id.rv_firebase_list)
        firebaseAdapter = FirebaseConfigAdapter(this)
        rvList.adapter = firebaseAdapter
        // A GridLayoutManager with one span and vertical orientation lays items out like a plain
        // vertical list.
        rvList.layoutManager = GridLayoutManager(this, 1).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val firebaseMap = FirebaseRemoteConfigManager.getInstance(this).configMap
        // Both collections are cleared before filling, so the adapter mirrors the map exactly. The
        // key order follows the map's iteration order.
        firebaseAdapter.configValues.apply {
            clear()
            putAll(firebaseMap)
        }
        firebaseAdapter.configKeys.apply {
            clear()
            addAll(firebaseMap.keys.toList())
        }
        firebaseAdapter.notifyDataSetChanged()

        tvReceived = findViewById(R.id.tv_received_value)
        tvReceivedTime = findViewById(R.id.tv_received_time_value)

        val firebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance(this)
        val lastUpdateTimeMillis = firebaseRemoteConfigManager.receivedTime
        // Shows "true" only when receivedTime is non-zero, and "false" when it is 0.
        tvReceived.text = (lastUpdateTimeMillis != 0L).toString()
        // Formats the millisecond timestamp in the device time zone. With 0 it shows the epoch
        // instant.
        tvReceivedTime.text = DateFormat.format("yyyy-MM-dd HH:mm:ss", Date(lastUpdateTimeMillis))


    }

    /**
     * Reports each touch under "bolts" before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }


}
