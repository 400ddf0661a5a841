/*
 * Tab page base; scrollToTop does nothing unless a page overrides it.
 */
package com.ixvonix.lib

import androidx.fragment.app.Fragment

/** The base of the launcher's tab pages; the launcher calls scrollToTop when its tab is tapped again. */
open class BaseFragment : Fragment() {
    open fun scrollToTop() {}
}
