/*
 * Shows the preview of a princess event task that was just unlocked, in a transparent dialog with
 * no title. Paint it calls onUnlockListener and then dismisses; the close icon only dismisses.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R

/** Shows the task the princess event's Start unlocked (argument preview_url); Paint it calls onUnlockListener. */
class PrincessEventUnlockDialog : BaseDialogFragment() {
    /**
     * A plain property that is not saved with the fragment. After the dialog is recreated it is
     * null, and Paint it only dismisses until the property is set again.
     */
    var onUnlockListener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, and onCreate comes early enough.
        setStyle(STYLE_NO_TITLE, R.style.TransparentTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_princess_event_unlock, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this).load(arguments?.getString("preview_url")).into(view.findViewById<ImageView>(R.id.iv_preview))
        view.findViewById<View>(R.id.tv_paint).setOnClickListener {
            onUnlockListener?.invoke()
            // dismissAllowingStateLoss does not throw when the tap comes after the state was
            // saved.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismissAllowingStateLoss() }
    }
}
