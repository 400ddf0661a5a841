/*
 * Runs a paged "my works" screen: a ViewPager of task lists fed by TaskPagerAdapter, a row of tab
 * views kept in step with the current page, an optional account-sync header and a horizontal
 * achievement badge row. onViewCreated wires these in a fixed order: it finds the views, installs
 * the adapter and page listener, selects page 0, applies any subpage passed in arguments, then
 * attaches ViewModel observers bound to viewLifecycleOwner. Sign-in results arrive through
 * onActivityResult and go to nested callback classes. These hold the fragment and send sync start,
 * finish, error and sign-out back through companion helpers, which do nothing once
 * fragment.activity is null. The scroll-to-top and "new" buttons share one slot, and
 * updateScrollToTopButton never leaves both visible.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.google.firebase.auth.FirebaseAuth
import com.norsalix.art.activity.AchievementActivity
import com.norsalix.art.activity.fragment.LocalTaskListFragment
import com.norsalix.art.activity.fragment.PaintingTaskListFragment
import com.norsalix.art.model.Achievement
import com.norsalix.art.view.CustomViewPager
import java.io.Serializable

class MyWorksFragment : BaseFragment() {
    /**
     * Tab containers and labels are lateinit and found in onViewCreated, so selectTab must not run
     * before that method has assigned them.
     */
    lateinit var clTabInProgress: ConstraintLayout
    lateinit var tvTabInProgressLabel: AppCompatTextView
    lateinit var clTabDone: ConstraintLayout
    lateinit var tvTabDoneLabel: AppCompatTextView
    lateinit var tvTabDoneCount: AppCompatTextView
    /**
     * Overlay shown only while the pager adapter reports select mode; it is hidden again when
     * select mode ends.
     */
    var notHighlightArea: View? = null
    /**
     * Looked up by resource name through ViewUtils rather than by a compiled id, so it is nullable
     * and every use goes through a safe call.
     */
    var notHighlightAreaTab: View? = null
    lateinit var clTabCollection: ConstraintLayout
    lateinit var tvTabCollectionLabel: AppCompatTextView
    lateinit var clTabUpload: ConstraintLayout
    lateinit var tvTabUploadLabel: AppCompatTextView
    lateinit var vTopView: View
    /**
     * Found in onViewCreated and forced to GONE right away; nothing else in this class changes it.
     */
    @JvmField
    var topSpace: View? = null
    lateinit var ivScrollToTop: AppCompatImageView
    /**
     * Nullable because the layout may lack iv_new. When it is absent, updateScrollToTopButton only
     * toggles ivScrollToTop.
     */
    @JvmField
    var ivNew: AppCompatImageView? = null
    lateinit var pager: ViewPager
    var clContainer: ViewGroup? = null
    /**
     * This field and every sync view field down to tvLoggingOutAccountName are assigned only in
     * initGoogleAccountSyncFunctions. When sync is disabled they stay null and all their uses
     * become no-ops through safe calls.
     */
    var ivAccountImage: AppCompatImageView? = null
    var llNotLogIn: LinearLayout? = null
    var llLogInSyncing: LinearLayout? = null
    var tvSyncingAccountName: AppCompatTextView? = null
    var tvSyncingDescription: AppCompatTextView? = null
    var tvClickToSync: AppCompatTextView? = null
    var loggedInLayout: ConstraintLayout? = null
    var tvSyncedAccountName: AppCompatTextView? = null
    var tvSyncedFinishedPicturesValue: AppCompatTextView? = null
    var tvSyncedBadgeCount: AppCompatTextView? = null
    var tvSyncedBadgeCountValue: AppCompatTextView? = null
    var tvSyncedLastSyncTime: AppCompatTextView? = null
    var tvSyncedLastSyncTimeValue: AppCompatTextView? = null
    var llLogInLoggingOut: LinearLayout? = null
    var tvLoggingOutAccountName: AppCompatTextView? = null
    var clAchievementBadgeList: ConstraintLayout? = null
    var rvAchievementBadge: RecyclerView? = null
    /**
     * Set only when the widget feature is enabled and the layout defines an id named view_widget.
     * onResume and onViewCreated both set its visibility from the same preference.
     */
    var viewWidget: View? = null
    var achievementAdapter: AchievementAdapter? = null
    lateinit var model: MyWorksViewModel
    var syncViewModel: SyncViewModel? = null
    /**
     * Cleared by SyncPrepareCallback on both success and failure.
     */
    var isSyncing: Boolean = false
    /**
     * Checked with isInitialized in scrollToTop, because that override can be called before
     * onViewCreated has built the adapter.
     */
    lateinit var pagerAdapter: TaskPagerAdapter
    /**
     * Receives the adapter's select-mode flag each time it changes, before this fragment updates
     * its own overlays.
     */
    var onToggleListener: ((Boolean) -> Unit)? = null

    /**
     * Routes sign-in results by request code; results other than RESULT_OK and any other request
     * code are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The callbacks below need a FragmentActivity, so a result delivered while detached is
        // dropped.
        val ctx = activity ?: return
        when (requestCode) {
            // Marks the state SYNCING before checkDeviceInfo, and only when sync is enabled, so a
            // disabled sync feature never enters that state.
            9000 -> {
                if (resultCode == Activity.RESULT_OK && SyncHelper.isSyncEnabled()) {
                    SyncHelper.setSyncState(ctx, "SYNCING")
                    SyncHelper.checkDeviceInfo(
                        ctx,
                        LoginCallback(
                            ctx,
                            this
                        )
                    )
                }
            }
            // Passes the raw result Intent to AccountHelper. On success, SyncPrepareCallback later
            // starts the device check itself.
            9002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    AccountHelper.handleSignInResult(
                        ctx,
                        data,
                        SyncPrepareCallback(
                            ctx,
                            this
                        )
                    )
                }
            }
        }
    }

    /**
     * Sync callback for the request-code-9000 path. It forwards start and finish to the companion
     * helpers so they can re-check that the fragment is still attached.
     */
    class LoginCallback(private val activity: FragmentActivity, private val fragment: MyWorksFragment) : SyncHelper.SyncCallback {
        override fun onSignOut() {
            showSignOutDialog(fragment)
        }

        /**
         * On a failed device check it logs the message, shows a long "log in failed" toast and
         * sets the state to FAILED, so the header does not stay in SYNCING.
         */
        override fun onError(error: Throwable) {
            FragmentUtils.log(TAG, "check device info failed: ${error.message}")
            ToastHelper.makeText(
                activity,
                activity.getString(R.string.log_in_failed),
                Toast.LENGTH_LONG
            ).show()
            SyncHelper.setSyncState(activity, "FAILED")
        }

        /**
         * Start and finish both go to startSyncDialog and differ only in shouldWait: true when
         * starting, false when finished.
         */
        override fun onSyncStarted() {
            startSyncDialog(fragment, true)
        }

        override fun onSyncFinished() {
            startSyncDialog(fragment, false)
        }
    }

    /**
     * Sign-in callback for the request-code-9002 path. Success moves on to the device check, and
     * failure only informs the user.
     */
    class SyncPrepareCallback(private val activity: FragmentActivity, private val fragment: MyWorksFragment) : AccountHelper.SignInCallback {
        override fun onSuccess() {
            // The flag is cleared before the state becomes SYNCING and the device check begins.
            fragment.isSyncing = false
            SyncHelper.setSyncState(activity, "SYNCING")
            SyncHelper.checkDeviceInfo(
                activity,
                SyncResultCallback(
                    activity,
                    fragment
                )
            )
        }

        override fun onFailure() {
            ToastHelper.makeText(
                activity,
                activity.getString(R.string.log_in_failed),
                Toast.LENGTH_LONG
            ).show()
            // Failure leaves the sync state unchanged; it only shows the toast and clears the
            // flag.
            fragment.isSyncing = false
        }

        /**
         * Same handling as LoginCallback, used after a sign-in that started from the 9002 result.
         */
        class SyncResultCallback(private val activity: FragmentActivity, private val fragment: MyWorksFragment) : SyncHelper.SyncCallback {
            override fun onSignOut() {
                showSignOutDialog(fragment)
            }

            override fun onError(error: Throwable) {
                FragmentUtils.log(TAG, "check device info failed: ${error.message}")
                ToastHelper.makeText(
                    activity,
                    activity.getString(R.string.log_in_failed),
                    Toast.LENGTH_LONG
                ).show()
                SyncHelper.setSyncState(activity, "FAILED")
            }

            override fun onSyncStarted() {
                startSyncDialog(fragment, true)
            }

            override fun onSyncFinished() {
                startSyncDialog(fragment, false)
            }
        }
    }

    /**
     * Resets the stored sync state to NONE once sign-out has finished.
     */
    class SignOutCallback(private val activity: FragmentActivity) : SignOutHelper.OnSignedOutListener {
        override fun onSignedOut() {
            SyncHelper.setSyncState(activity, "NONE")
        }
    }

    /**
     * Static helpers take the fragment as a parameter, so the nested callback classes can reach it
     * without being inner classes.
     */
    companion object {
        @JvmField
        val TAG: String = MyWorksFragment::class.java.simpleName

        /**
         * Mirrors the view's isSelected flag into the Selectable calls: select() when it is set
         * and deselect() otherwise. It therefore has to run after selectTab has updated
         * isSelected.
         */
        fun setTabSelected(qh: Selectable) {
            if (qh.isSelected()) {
                qh.select()
            } else {
                qh.deselect()
            }
        }

        /**
         * Returns without starting a sync when the fragment is no longer attached.
         */
        fun startSyncDialog(fragment: MyWorksFragment, shouldWait: Boolean) {
            val activity = fragment.activity ?: return
            SyncHelper.startSync(activity, StartSyncCallback(activity, fragment), shouldWait)
        }

        /**
         * Like startSyncDialog, this is a no-op once the fragment has lost its activity.
         */
        fun showSignOutDialog(fragment: MyWorksFragment) {
            val activity = fragment.activity ?: return
            SyncHelper.showSignOutDialog(activity, SignOutCallback(activity))
        }
    }

    /**
     * The view is not attached here; onViewCreated does all the wiring.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_local_task_list_container,
            container,
            false
        )
    }

    /**
     * Clears the adapter before the view goes away so the pager releases it. A new
     * TaskPagerAdapter is built on the next onViewCreated.
     */
    override fun onDestroyView() {
        pager.adapter = null
        super.onDestroyView()
    }

    /**
     * Re-reads the widget preference on every resume, because it may have changed while the screen
     * was away.
     */
    override fun onResume() {
        super.onResume()

        SessionTracker.refresh()

        val ctx = activity ?: return
        // The widget is hidden once prefIsOpenWidgetPage is true; a missing key reads as false,
        // which keeps it visible.
        viewWidget?.visibility = if (ctx.applicationContext.getSharedPreferences(
                "misc_prefs",
                Context.MODE_PRIVATE
            ).getBoolean("prefIsOpenWidgetPage", false))
            View.GONE else View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Logs the honor-section show event only when the remote achievement flag is on.
        if (RemoteFlags.enableAchievement) {
            Analytics.logEvent("MyWorks_Honor_show")
        }
    }

    /**
     * Order matters here: the pager listener must be registered before the argument-driven
     * setCurrentItem call at the end, so that a jump to another page updates the tabs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = activity ?: return
        clContainer = view.findViewById(R.id.cl_container)

        // getIdentifier returns 0 when the layout has no view_widget id, and in that case
        // viewWidget stays null.
        if (DeviceFeatures.isWidgetEnabled()) {
            val widgetIdInt = view.resources.getIdentifier("view_widget", "id", ctx.packageName)
            if (widgetIdInt != 0) {
                viewWidget = view.findViewById(widgetIdInt)
                viewWidget?.visibility = if (ctx.applicationContext.getSharedPreferences(
                    "misc_prefs",
                    Context.MODE_PRIVATE
                ).getBoolean("prefIsOpenWidgetPage", false))
                    View.GONE else View.VISIBLE
            }
        }

        pager = view.findViewById(R.id.pager)
        pagerAdapter = TaskPagerAdapter(
            ctx, childFragmentManager
        ).apply {
            // Entering select mode shows both overlays and, for a CustomViewPager only, stops
            // swiping between pages. Leaving select mode reverses all three.
            onSelectModeChanged = { isSelected ->
                onToggleListener?.invoke(isSelected)
                notHighlightArea?.visibility = if (isSelected) View.VISIBLE else View.GONE
                notHighlightAreaTab?.visibility = if (isSelected) View.VISIBLE else View.GONE
                (pager as? CustomViewPager)?.setPageScrollEnabled(!isSelected)
            }
            // Passes false, so list scrolling never logs the show event. The early return in
            // updateScrollToTopButton cuts off the case where the button ends up visible.
            onListScrolledListener = object : LocalTaskListFragment.OnListScrolledListener {
                override fun onScrolled() {
                    updateScrollToTopButton(false)
                }
            }
        }
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Updates the tabs, recomputes the button for the new page and logs a page event. For
            // example, position 1 logs "MyWorks_AchievePage_show".
            override fun onPageSelected(position: Int) {
                selectTab(position)
                updateScrollToTopButton(true)
                val screen = when (position) {
                    0 -> {
                        "_InprogressPage"
                    }
                    1 -> {
                        "_AchievePage"
                    }
                    2 -> {
                        "_CollectPage"
                    }
                    else -> {
                        ""
                    }
                }

                // Page 2 uses its own event name. Position 3 maps to an empty suffix and logs
                // "MyWorks_show".
                if (position == 2) {
                    Analytics.logEvent("MyWorks_CollectPage_onCreate")
                } else {
                    Analytics.logEvent("MyWorks" + screen + "_show")
                }

            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        clTabInProgress = view.findViewById(R.id.tab_in_progress)

        notHighlightArea = view.findViewById(R.id.not_highlight_area)
        notHighlightAreaTab = ViewUtils.findViewByIdentifier(ctx, resources, "not_highlight_area_tab", "id", view)
        clTabDone = view.findViewById(R.id.tab_done)
        clTabCollection = view.findViewById(R.id.tab_collection)
        clTabUpload = view.findViewById(R.id.tab_upload)
        // Each tab listener gets the fragment and its page number; the collection and upload
        // listeners are other classes with other arguments.
        clTabInProgress.setOnClickListener(TabClickListener(this, 0))
        clTabDone.setOnClickListener(TabClickListener(this, 1))
        // Only the container is hidden here. The click listener is still attached, and the label's
        // visibility follows the same flag further down.
        if (!RemoteFlags.enableCollection) {
            clTabCollection.visibility = View.GONE
        }
        clTabCollection.setOnClickListener(CollectionTabClickListener(this, 29))
        clTabUpload.setOnClickListener(ActionClickListener(this, 1))
        tvTabInProgressLabel = view.findViewById(R.id.tab_in_progress_label)
        tvTabDoneLabel = view.findViewById(R.id.tab_done_label)
        tvTabDoneCount = view.findViewById(R.id.tab_done_count)
        tvTabCollectionLabel = view.findViewById(R.id.tab_collection_label)
        tvTabUploadLabel = view.findViewById(R.id.tab_upload_label)
        tvTabCollectionLabel.visibility = if (RemoteFlags.enableCollection) View.VISIBLE else View.GONE

        // The done count starts at "0" until an observer updates it.
        tvTabDoneCount.text = "0"
        // init the tab selected state for the first tab which is selected by default
        pager.setCurrentItem(0, false)
        // Tab state and the first show event are applied directly rather than left to the page
        // listener.
        selectTab(0)
        Analytics.logEvent("MyWorks_InprogressPage_show")

        // 设置按钮
        view.findViewById<AppCompatImageView>(R.id.iv_settings).setOnClickListener(SettingsClickListener(ctx, 1))

        vTopView = view.findViewById(R.id.top_view)
        topSpace = view.findViewById(R.id.top_space)
        topSpace?.visibility = View.GONE
        // When hiding is requested, GONE drops the top view's space in top-view-gone or lite mode,
        // and INVISIBLE keeps its space in every other case.
        if (DeviceFeatures.hideTopView.value) {
            if (DeviceFeatures.isTopViewGone() || DeviceFeatures.isLiteMode()) {
                vTopView.visibility = View.GONE
            } else {
                vTopView.visibility = View.INVISIBLE
            }
        } else {
            vTopView.visibility = View.VISIBLE
        }

        // views for account sync
        if (SyncHelper.isSyncEnabled()) {
            // Only when sync is enabled do the sync views get looked up and their ViewModel
            // observed.
            initGoogleAccountSyncFunctions(view, ctx)
        }

        // view for achievements
        clAchievementBadgeList = view.findViewById(R.id.cl_achievement_badge_list)

        // The badge row is hidden in lite mode or when achievements are off, but its adapter and
        // listeners are still set up below.
        if (DeviceFeatures.isLiteMode() || !RemoteFlags.enableAchievement) {
            clAchievementBadgeList?.visibility = View.GONE
        }

        // Clicking the badge row container has its own listener, separate from the per-badge click
        // handler set on the adapter.
        clAchievementBadgeList?.setOnClickListener(AchievementBadgeClickListener(3, this, ctx))
        achievementAdapter = AchievementAdapter(ctx).apply {
            mAchievementClickListener = AchievementClickListener(ctx, this@MyWorksFragment)
        }
        rvAchievementBadge = view.findViewById(R.id.rv_achievement_badge)
        rvAchievementBadge?.adapter = achievementAdapter
        // A grid with span count 1 in horizontal orientation lays the badges out as a single
        // scrolling row.
        rvAchievementBadge?.layoutManager = GridLayoutManager(activity, 1).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val tvAchievementTitle = view.findViewById<AppCompatTextView>(R.id.tv_achievement_title)
        view.findViewById<AppCompatImageView>(R.id.iv_achievement_more)?.also {
            it.setOnClickListener(ActionClickListener(this, 0))
        }

        // for scroll to top
        ivScrollToTop = view.findViewById<AppCompatImageView>(R.id.iv_scroll_to_top).apply {
            // The button resolves the current page's list at click time through the listener, not
            // at setup time.
            setOnClickListener(ScrollToTopClickListener(this@MyWorksFragment, 3))
        }
        ivNew = view.findViewById<AppCompatImageView>(R.id.iv_new)?.also {
            it.setOnClickListener(NewClickListener(6, this, ctx))
        }

        // MyWorksViewModel
        model = ViewModelProviders.of(
                this, MyWorksViewModelFactory(
                ctx.application, 1
            )
        )[MyWorksViewModel::class.java]
        // Observers use viewLifecycleOwner, so they are removed with the view and attached again
        // on each onViewCreated.
        model.getState().observe(
            viewLifecycleOwner,
            ModelStateObserver(
                this,
                7
            )
        )

        // achievement
        val achievementListModel = ViewModelProviders.of(
            this,
            AchievementListViewModelFactory(ctx.application, 0)
        ).get(AchievementListViewModel::class.java)
        // The badge list LiveData comes from a separate ViewModel scoped to this fragment.
        val achievementListLiveData = achievementListModel.achievementList
        achievementListLiveData.observe(
            viewLifecycleOwner,
            AchievementListObserver(this, 12)
        )

        // getInt returns 0 for a missing key, which keeps the first page. A nonzero value goes
        // through onPageSelected and updates the tabs.
        val args = arguments
        if (args != null) {
            val moveToSubpageInt = args.getInt("key_move_to_subpage_int")
            pager.setCurrentItem(moveToSubpageInt, false)
        }

        // Runs last, so it overrides the earlier flag-based visibility and hides both the
        // collection and upload tabs.
        if (DeviceFeatures.isCollectionHidden()) {
            clTabCollection.visibility = View.GONE
            clTabUpload.visibility = View.GONE
        }
    }

    /**
     * Called only when sync is enabled. It fills the nullable sync fields and subscribes to the
     * synced and syncing LiveData.
     */
    private fun initGoogleAccountSyncFunctions(view: View, activity: FragmentActivity) {
        ivAccountImage = view.findViewById<AppCompatImageView>(R.id.iv_account_image)?.also {
            it.setOnClickListener(SettingsClickListener(activity, 0))
        }

        // view for other sync state
        tvClickToSync = view.findViewById(R.id.tv_click_to_sync)

        // view for not login in state
        llNotLogIn = view.findViewById(R.id.ll_not_log_in)
        view.findViewById<AppCompatTextView>(R.id.tv_log_in_button)?.also {
            // The log-in button's listener gets this fragment and the activity.
            it.setOnClickListener(LogInClickListener(5, this, activity))
        }
        val tvNotLogInDescription = view.findViewById<AppCompatTextView>(R.id.tv_not_log_in_description)

        // view for syncing state
        llLogInSyncing = view.findViewById(R.id.ll_log_in_syncing)
        tvSyncingAccountName = view.findViewById(R.id.tv_syncing_account_name)
        // The syncing description starts from the string formatted with 0, and showSyncingState
        // resets it the same way.
        tvSyncingDescription = view.findViewById<AppCompatTextView>(R.id.tv_syncing_description)?.also {
            it.text = getString(R.string.log_in_syncing, 0)
        }

        // view for log in and sync state
        loggedInLayout = view.findViewById(R.id.cl_log_in_synced)
        tvSyncedAccountName = view.findViewById(R.id.tv_synced_account_name)
        val tvSyncedFinishedPictures = view.findViewById<AppCompatTextView>(R.id.tv_synced_finished_pictures)
        tvSyncedFinishedPicturesValue =
            view.findViewById(R.id.tv_synced_finished_pictures_value)
        tvSyncedBadgeCount = view.findViewById(R.id.tv_synced_badge_count)
        tvSyncedBadgeCountValue = view.findViewById(R.id.tv_synced_badge_count_value)
        // The badge count is hidden when achievements are off or sync details are hidden; the
        // last-sync time below depends only on the second condition.
        if (!RemoteFlags.enableAchievement || DeviceFeatures.isSyncDetailsHidden()) {
            tvSyncedBadgeCount?.visibility = View.GONE
            tvSyncedBadgeCountValue?.visibility = View.GONE
        }
        tvSyncedLastSyncTime = view.findViewById(R.id.tv_synced_last_sync_time)
        tvSyncedLastSyncTimeValue =
            view.findViewById(R.id.tv_synced_last_sync_time_value)
        if (DeviceFeatures.isSyncDetailsHidden()) {
            tvSyncedLastSyncTime?.visibility = View.GONE
            tvSyncedLastSyncTimeValue?.visibility = View.GONE
        }

        // view for log out state
        llLogInLoggingOut = view.findViewById(R.id.ll_log_in_logging_out)
        tvLoggingOutAccountName = view.findViewById(R.id.tv_logging_out_account_name)

        // listen to sync state change
        syncViewModel = ViewModelProviders.of(
            this,
            SyncViewModelFactory(activity.application, 1)
        ).get(SyncViewModel::class.java)
        // synced and syncing are nullable, so a missing LiveData means no observer for that state.
        syncViewModel?.let {
            it.synced?.observe(viewLifecycleOwner, SyncedObserver(activity, this))
            it.syncing?.observe(viewLifecycleOwner, SyncingObserver(this, 6))
        }
    }

    /**
     * Positions 0 to 3 map to the in-progress, done, collection and upload tabs. Any other
     * position leaves all four deselected. For example, 2 selects only the collection container
     * and its label.
     */
    fun selectTab(position: Int) {
        clTabInProgress.isSelected = position == 0
        clTabDone.isSelected = position == 1
        clTabCollection.isSelected = position == 2
        clTabUpload.isSelected = position == 3

        tvTabInProgressLabel.isSelected = position == 0
        tvTabDoneLabel.isSelected = position == 1
        tvTabCollectionLabel.isSelected = position == 2
        tvTabUploadLabel.isSelected = position == 3

        (tvTabInProgressLabel as? Selectable)?.let { setTabSelected(it) }
        (tvTabDoneLabel as? Selectable)?.let { setTabSelected(it) }
        (tvTabDoneCount as? Selectable)?.let { setTabSelected(it) }
        (tvTabCollectionLabel as? Selectable)?.let { setTabSelected(it) }
        (tvTabUploadLabel as? Selectable)?.let { setTabSelected(it) }
        // Typefaces change only when the remote switch is on; otherwise the selected look comes
        // only from the isSelected flags.
        if (DeviceFeatures.tabTypefaceSwitch.value) {
            setTabTypeface(tvTabInProgressLabel, position == 0)
            setTabTypeface(tvTabDoneLabel, position == 1)
            setTabTypeface(tvTabCollectionLabel, position == 2)
            setTabTypeface(tvTabUploadLabel, position == 3)
        }
    }

    /**
     * A selected tab gets Roboto Medium from FontCache or the default bold face. An unselected tab
     * goes back to the font family and text style in MineTabDefaultStyle.
     */
    fun setTabTypeface(view: AppCompatTextView, isSelected: Boolean) {
        if (isSelected) {
            view.typeface = if (DeviceFeatures.useRobotoMediumFont()) {
                FontCache.getTypeface(view.context, "Roboto-Medium.ttf")
            } else {
                Typeface.DEFAULT_BOLD
            }
        } else {
            // With no context, the unselected typeface is left as it was.
            context?.let {
                val attributes = it.obtainStyledAttributes(
                    R.style.MineTabDefaultStyle,
                    R.styleable.TextAppearance
                )
                if (attributes != null) {
                    view.typeface = Typeface.create(
                        attributes.getString(R.styleable.TextAppearance_android_fontFamily),
                        attributes.getInt(R.styleable.TextAppearance_android_textStyle, 0)
                    )
                    // The TypedArray is recycled only after both attributes have been read.
                    attributes.recycle()
                }
            }
        }
    }

    /**
     * Loads the signed-in user's photo as a circle. Glide uses the fallback drawable when photoUrl
     * is null, for example when no user is signed in.
     */
    fun loadAccountAvatar() {
        val activity = this.activity ?: return

        ivAccountImage ?: return
        // Skips the load when the activity is no longer alive, so Glide is not started for a
        // finishing activity.
        if (FragmentUtils.isAlive(activity)) {
            Glide.with(activity)
                .load(FirebaseAuth.getInstance().currentUser?.photoUrl)
                .circleCrop()
                .fallback(R.drawable.img_account)
                .into(ivAccountImage!!)
        }
    }

    /**
     * Shows scroll-to-top once the current page's list has scrolled past a threshold, and the
     * "new" button otherwise. The threshold is the pager height or 0. For example, with a pager
     * height of 1200, an offset of 800 keeps "new", while 1300 shows scroll-to-top.
     */
    fun updateScrollToTopButton(smooth: Boolean) {
        val heightDiff = if (DeviceFeatures.useScrollOffsetThreshold()) {
            pager.height
        } else {
            0
        }
        // getItem is asked for the fragment at the current page each time, so the result follows
        // the page the user is on now.
        val pagerItem = pagerAdapter.getItem(pager.currentItem)
        val showScrollToTop = when (pagerItem) {
            is LocalTaskListFragment -> {
                val list = pagerItem.mRvPaintingTaskList
                list != null && list.visibility == View.VISIBLE && list.computeVerticalScrollOffset() > heightDiff
            }
            else -> {
                // Pages that are not LocalTaskListFragment are tried as PaintingTaskListFragment.
                // Any other type yields a null list, which counts as not scrolled.
                val paintingItem = pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment
                val list = paintingItem?.mRvPaintingTaskList
                list != null && list.visibility == View.VISIBLE && list.computeVerticalScrollOffset() > heightDiff
            }
        }
        if (showScrollToTop) {
            ivNew?.visibility = View.GONE
            ivScrollToTop.visibility = View.VISIBLE
        } else {
            ivNew?.visibility = View.VISIBLE
            ivScrollToTop.visibility = View.GONE
        }
        // With smooth false and the button showing, it returns before logging. Scroll callbacks
        // therefore never log, while page changes log each time the button shows.
        if (smooth.not() && ivScrollToTop.visibility == View.VISIBLE) {
            return
        }
        val trackTag = when (pager.currentItem) {
            0 -> {
                "in progress"
            }
            1 -> {
                "achieve"
            }
            2 -> {
                "collect"
            }
            else -> {
                ""
            }
        }
        if (showScrollToTop) {
            Analytics.tracker.logEvent(
                BundleFactory.bundleOf("page", trackTag),
                "ScrollToTop_Button_show"
            )
        }
    }

    /**
     * Does nothing while llNotLogIn is already visible, so repeated calls don't reload the avatar
     * or log again.
     */
    fun showSyncingState() {
        if (llNotLogIn?.visibility == View.VISIBLE) {
            return
        }

        loadAccountAvatar()
        tvSyncingAccountName?.text = ""
        tvSyncedAccountName?.text = ""
        // Resets the description to the 0 form, matching its initial text in
        // initGoogleAccountSyncFunctions.
        tvSyncingDescription?.text = getString(R.string.log_in_syncing, 0)

        // Of the four header panels, only llNotLogIn is made visible. INVISIBLE keeps the others'
        // layout space.
        llNotLogIn?.visibility = View.VISIBLE
        llLogInSyncing?.visibility = View.INVISIBLE
        loggedInLayout?.visibility = View.INVISIBLE
        llLogInLoggingOut?.visibility = View.INVISIBLE
        tvClickToSync?.visibility = View.GONE
        tvTabDoneCount.visibility = View.VISIBLE

        Analytics.logEvent("Login_MyWorkButton_onCreate")
    }

    /**
     * The sync time is written on every call, but the avatar, account name and panels change only
     * on the first switch to the logged-in layout.
     */
    fun showSyncedAccount(lastSyncedTime: String) {
        val activity = this.activity ?: return

        tvSyncedLastSyncTimeValue?.text = lastSyncedTime
        if (loggedInLayout?.visibility == View.VISIBLE) {
            return
        }

        loadAccountAvatar()

        // refresh the account email
        val accountName = AccountHelper.getAccountName(activity)
        tvSyncedAccountName?.text = accountName
        llNotLogIn?.visibility = View.INVISIBLE
        llLogInSyncing?.visibility = View.INVISIBLE
        loggedInLayout?.visibility = View.VISIBLE
        llLogInLoggingOut?.visibility = View.INVISIBLE
    }

    /**
     * Returns early when called before onViewCreated has assigned the adapter or the button.
     */
    override fun scrollToTop() {
        if (!this::pagerAdapter.isInitialized || !this::ivScrollToTop.isInitialized) return
        (pagerAdapter.getItem(pager.currentItem) as? LocalTaskListFragment)
            ?.mRvPaintingTaskList?.scrollToPosition(0)
        (pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment)
            ?.mRvPaintingTaskList?.scrollToPosition(0)

        // Hides the button at once instead of waiting for a scroll callback to recompute it.
        ivScrollToTop.visibility = View.GONE
    }

    /**
     * Opens AchievementActivity from the fragment for any badge click and logs the honor click
     * event.
     */
    class AchievementClickListener internal constructor(private val activity: FragmentActivity, private val fragment: MyWorksFragment) :
        AchievementAdapter.OnAchievementClickListener {
        override fun onAchievementClick(achievement: Achievement) {
            val intent = Intent(activity, AchievementActivity::class.java)
            intent.putExtra("key_achievement_type", null as Serializable?)
            fragment.startActivity(intent)
            Analytics.logEvent("MyWorks_Honor_onClick")
        }
    }

}
