/*
 * Drives the feedback form's list: option rows bound from options, then one text row. Checking a
 * box edits selectedOptions and typing edits text; both report to selectionListener so the send
 * button can be recomputed. feedbackContent later reads both to build the mail.
 */
package com.ixvonix.lib

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.activity.FeedbackActivity

/** The feedback form: a check box for each option, then a text field. */
class FeedbackAdapter(private val activity: FeedbackActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectionListener: FeedbackSelectionListener? = null
    val selectedOptions: MutableCollection<FeedbackOption> = HashSet()
    var options: List<FeedbackOption> = emptyList()

    /** What the user typed into the text field. */
    var text = ""
        private set

    /**
     * The text row is always last, so with no options it is the only row shown.
     */
    override fun getItemCount() = options.size + 1

    /**
     * The layout resource doubles as the view type, so onCreateViewHolder can inflate it directly.
     */
    override fun getItemViewType(position: Int) =
        if (position < options.size) R.layout.item_feedback_option else R.layout.item_feedback_text

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Only the text layout's root is an EditText. Its watcher is added once here because
        // onBindViewHolder never binds that row.
        if (view is EditText) view.doAfterTextChanged {
            text = it.toString()
            selectionListener?.onSelectionChanged(this)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The text row has no option, so binding returns here.
        val option = options.getOrNull(position) ?: return
        (holder.itemView as CheckBox).apply {
            // Cleared first so that setting isChecked on a recycled box doesn't run the previous
            // option's listener and change selectedOptions.
            setOnCheckedChangeListener(null)
            setText(option.textRes)
            isEnabled = option.isEnable
            isChecked = option in selectedOptions
            setOnCheckedChangeListener { _, checked ->
                if (checked) selectedOptions += option else selectedOptions -= option
                selectionListener?.onSelectionChanged(this@FeedbackAdapter)
            }
        }
    }

    /** The mail's body: the chosen options in the list's order, one a line, then the text. */
    fun feedbackContent(): String =
        (options.filter { it in selectedOptions }.map { activity.getString(it.textRes) } + text)
            .filter { it.isNotBlank() }.joinToString("\n")
}
