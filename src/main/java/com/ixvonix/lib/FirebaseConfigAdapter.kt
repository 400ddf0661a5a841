/*
 * Lists remote config entries for a verification screen. configKeys gives the rows and their
 * order, and configValues gives the text shown for each key.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.FirebaseVerificationActivity

/** One row a remote config key: the key, and under it its value. */
class FirebaseConfigAdapter(private val activity: FirebaseVerificationActivity) :
    RecyclerView.Adapter<FirebaseConfigAdapter.Holder>() {

    /**
     * Filled by the caller together with configKeys; nothing here notifies the adapter, so the
     * caller must do that after filling them.
     */
    val configValues = LinkedHashMap<String, String>()
    val configKeys = ArrayList<String>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val key: TextView = view.findViewById(android.R.id.text1)
        val value: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val key = configKeys[position]
        holder.key.text = key
        // A key missing from configValues shows an empty value line.
        holder.value.text = configValues[key]
    }

    override fun getItemCount() = configKeys.size
}
