/*
 * Switches tabs with one fragment per tab, tagged "tab0" or "tab1" and kept in the fragment
 * manager. showTab hides every other fragment and shows or adds the chosen one, so each tab keeps
 * its state. currentTab goes into the saved state. After recreation the fragment manager restores
 * the fragments under the same tags, so showTab finds them and adds no duplicates.
 */
package com.norsalix.art

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.BaseFragment
import com.ixvonix.lib.EventFragment
import com.ixvonix.lib.MyWorksFragment

/**
 * The launcher: hosts the app's tab fragments, the events (0) and My Works (1), over a bar that
 * switches between them; tapping the tab shown again scrolls its page to the top.
 */
class MainActivity : AppCompatActivity() {
    private lateinit var tabBar: View
    private lateinit var tabs: List<View>
    /**
     * -1 matches no tab, so the first showTab never takes the scroll-to-top path.
     */
    private var currentTab = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tabBar = findViewById(R.id.main_tab_bar)
        tabs = listOf(findViewById(R.id.main_tab_event), findViewById(R.id.main_tab_my_works))
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { showTab(index) } }
        // A recreated activity returns to the saved tab; a fresh launch starts on events (0).
        showTab(savedInstanceState?.getInt(KEY_TAB) ?: 0)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTab)
    }

    fun showTab(index: Int) {
        val tag = "tab$index"
        val shown = supportFragmentManager.findFragmentByTag(tag)
        // Both conditions are needed: a repeat tap on a tab that is already shown only scrolls it
        // to the top.
        if (index == currentTab && shown != null) {
            (shown as? BaseFragment)?.scrollToTop()
            return
        }
        currentTab = index
        // A fragment found by its tag is reused; a new one is built only when none exists.
        val fragment = shown ?: newTab(index)
        // In select mode My Works takes the whole screen.
        (fragment as? MyWorksFragment)?.onToggleListener = { tabBar.visibility = if (it) View.GONE else View.VISIBLE }
        // commitNow applies the change before returning, so the next findFragmentByTag already
        // finds the added fragment.
        supportFragmentManager.beginTransaction().apply {
            // Hides every fragment the manager holds under another tag, including any that is not
            // a tab.
            supportFragmentManager.fragments.filter { it.tag != tag }.forEach { hide(it) }
            if (shown == null) add(R.id.main_content, fragment, tag) else show(fragment)
        }.commitNow()
        // Only the chosen tab view is marked selected.
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    /**
     * A tab's page takes the launch extras as its arguments (My Works: key_move_to_subpage_int; the
     * events: key_move_to_subpage_key, targetValue, widget_id).
     */
    private fun newTab(index: Int): Fragment = (if (index == 1) MyWorksFragment() else EventFragment()).apply {
        // Every new tab gets the same launch extras; when the intent has no extras, arguments stay
        // null.
        arguments = intent.extras
    }

    companion object {
        private const val KEY_TAB = "key_tab"
    }
}
