/*
 * Builds the app's settings screen. onCreate picks one of three layouts by device style, binds its
 * views, then runs setup steps that read the shared "misc_prefs" file, remote flags and billing
 * state to decide which rows show and how each switch or thumbnail starts. Clicks and switch
 * changes go to listener classes, each built with this activity and an integer selector. A
 * preference listener is registered on "misc_prefs" in onCreate and removed in onDestroy. Cache
 * clearing runs on an IO coroutine that deletes chosen project files and shows the freed kilobytes
 * in a toast, while onResume refreshes the widget tip and log-out rows.
 */
package com.norsalix.art.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BackRateClickListener
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.ColorItClickListener
import com.ixvonix.lib.CouponCallbacks
import com.ixvonix.lib.CouponViewModel
import com.ixvonix.lib.DeviceFeatures
import com.ixvonix.lib.DoubleHintsCheckedListener
import com.ixvonix.lib.EffectPolicyWidgetClickListener
import com.ixvonix.lib.ExecuteStateRepository
import com.ixvonix.lib.FragmentUtils
import com.ixvonix.lib.HighlightContactLogOutClickListener
import com.ixvonix.lib.LoginHelper
import com.ixvonix.lib.MusicCheckedListener
import com.ixvonix.lib.NavigationTermsClickListener
import com.ixvonix.lib.PrefUtils
import com.ixvonix.lib.RemoteFlags
import com.ixvonix.lib.RemoveAdsVersionClickListener
import com.ixvonix.lib.SettingsPreferenceListener
import com.ixvonix.lib.SettingsViewModel
import com.ixvonix.lib.ShowCompleteCheckedListener
import com.ixvonix.lib.SkinCouponsClickListener
import com.ixvonix.lib.StarsCheckedListener
import com.ixvonix.lib.StoragePaths
import com.ixvonix.lib.ToastHelper
import com.ixvonix.lib.UserManager
import com.ixvonix.lib.VibrationAutoColorCheckedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.random.Random
import com.norsalix.art.PaintingApplication
import com.norsalix.art.ad.BannerAdView
import com.norsalix.art.database.entity.ExecuteState
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.VipCouponList
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.io.File
import java.io.IOException

class SettingsActivity : BaseActivity() {

    var backButton: AppCompatImageView? = null
    var toolbar: Toolbar? = null

    /**
     * These views are nullable because a chosen layout may lack some ids; findViewById then yields
     * null, and every later use goes through a safe call.
     */
    var skinLabel: AppCompatTextView? = null
    var skinThumb: AppCompatImageView? = null
    var highlightAreasLabel: AppCompatTextView? = null
    var highlightAreasThumb: AppCompatImageView? = null
    var vibrationSwitch: SwitchCompat? = null

    var autoChangeColorLabel: AppCompatTextView? = null
    var autoChangeColorSwitch: SwitchCompat? = null
    var doubleHintsLabel: AppCompatTextView? = null
    var doubleHintsSwitch: SwitchCompat? = null

    var starsLabel: AppCompatTextView? = null
    var starsSwitch: SwitchCompat? = null

    var orientationLabel: AppCompatTextView? = null
    var orientationSwitch: SwitchCompat? = null
    var showCompleteSwitch: SwitchCompat? = null

    var effectLabel: AppCompatTextView? = null
    var effectThumb: LottieAnimationView? = null

    var removeAdsLabel: AppCompatTextView? = null
    var vipThumb: AppCompatImageView? = null
    var removeAdsArrow: AppCompatImageView? = null
    var remainCouponsLabel: AppCompatTextView? = null
    var remainCouponsArrow: AppCompatImageView? = null
    var sectionDivider: View? = null

    var musicSwitch: SwitchCompat? = null
    /**
     * These labels are used without null checks in onCreate and onResume, so each of the three
     * layouts must contain their ids.
     */
    lateinit var clearCacheLabel: AppCompatTextView
    lateinit var rateUsLabel: AppCompatTextView
    lateinit var contactUsLabel: AppCompatTextView
    lateinit var privatePolicyLabel: AppCompatTextView
    lateinit var termsOfServiceLabel: AppCompatTextView
    lateinit var logOutLabel: AppCompatTextView

    lateinit var versionLabel: AppCompatTextView
    var widgetLabel: AppCompatTextView? = null
    var widgetTips: View? = null

    val settingsViewModel: SettingsViewModel by viewModels()

    /**
     * Kept in a field so the same instance is registered in onCreate and unregistered in
     * onDestroy. SharedPreferences holds change listeners only weakly, so this field is also what
     * keeps it alive.
     */
    val preferenceListener = SettingsPreferenceListener(this)

    /**
     * Makes the effect analytics event fire at most once per activity instance; a recreated
     * activity starts from false again.
     */
    var animEffectLogged = false

    var unusedCount = 0
    /**
     * Assigned first thing in onCreate, because the remove-ads stage there calls isVip on it.
     */
    lateinit var billingViewModel: CouponViewModel

    companion object {
        const val DEFAULT_ZERO = 0
    }

    // Deletes the file or the whole directory tree and returns the number of bytes removed.
    fun deleteFileTree(file: File): Long {
        // Stays 0 when the path is neither a file nor a directory that can be listed.
        var fileLength = 0L
        if (file.isFile) {
            FragmentUtils.log("SettingsActivity", "deleteFile " + file.name)
            // The size is the stream's available() count, read before the delete; use closes the
            // stream first.
            fileLength = file.inputStream().use { it.available() }.toLong()
            file.delete()
        } else {
            // listFiles returns null for a path it cannot list, and the elvis then returns 0 at
            // once.
            for (child in file.listFiles() ?: return 0L) {
                fileLength += deleteFileTree(child)
            }
        }
        return fileLength
    }

    fun clearCache() {
        try {
            // Counted in kilobytes, with each deleted item rounded down on its own: a 1500-byte
            // preview folder plus a 1500-byte content.zip report 1 + 1 = 2, though together they
            // are 3000 bytes.
            var clearSize = 0
            val root = File(StoragePaths.getRootPath(this))
            // All file work runs on the IO dispatcher in a new scope that is not bound to this
            // activity's lifecycle, so it goes on after the screen closes.
            CoroutineScope(Job()).launch(Dispatchers.IO) {
                // Ids of finished projects decide which project folders lose their rendered
                // previews. Only the grouped style asks the repository; the other branches yield
                // an empty list, so no preview or executed files are chosen there.
                val doneIds = if (DeviceFeatures.isGroupedStyle()) {
                    ExecuteStateRepository.getByStatus(ExecuteStatus.Done).map { it.id }
                } else if (DeviceFeatures.isLevelStyle()) {
                    emptyList<ExecuteState>()
                        .filter { elem: ExecuteState -> elem.status == "Done" }
                        .map { it.id }
                } else {
                    emptyList()
                }
                val fileToDelete = ArrayList<File>()
                // Each subdirectory of the storage root is treated as one project, and its folder
                // name is compared with the done ids.
                root.listFiles()?.forEach {
                    if (it.isDirectory) {
                        val isDone = doneIds.contains(it.name)
                        it.listFiles()?.forEach { c ->
                            if (isDone && (c.name == "preview" || c.name == "previewWithThumbnail"
                                        || c.name == "previewTmp"
                                        || c.name == "executed" || c.name == "executed565"
                                        || c.name == "executedTmp")) {
                                fileToDelete.add(c)
                            }
                            // content.zip is chosen in every project folder, done or not.
                            if (c.name == "content.zip") fileToDelete.add(c)
                        }
                    }
                }
                // The app cache directory is always added, so a clear with no matching project
                // files still frees what the cache holds.
                fileToDelete.add(cacheDir)
                fileToDelete.forEach {
                    if (it.exists()) clearSize += (deleteFileTree(it) / 1024).toInt()
                }
                // The toast is posted on Main because views must be shown from the main thread.
                // clearSize is complete by then, since the forEach above has finished.
                CoroutineScope(Job()).launch(Dispatchers.Main) {
                    ToastHelper.makeText(
                        this@SettingsActivity, resources.getString(
                            R.string.settings_clear_cache_message,
                            clearSize
                        ), Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: IOException) {
            // Crash reports are sampled. The ratio comes from remote config, with this key's entry
            // in the defaults map passed along, and a value of 0 or below is treated as 100.
            val remoteFlagsManager = FirebaseRemoteConfigManager.getInstance()
            val non_fatal_report_ratio = (remoteFlagsManager.getLong(
                remoteFlagsManager.defaults["non_fatal_report_ratio"] as Long, "non_fatal_report_ratio"
            ).let {
                if (it <= 0L) 100L else it
            }).toInt()
            // nextInt(0, 100) draws 0 to 99, so a ratio of 100 records every exception, while a
            // ratio of 30 records only draws 0 to 29, about 30 in 100.
            if (non_fatal_report_ratio > Random.nextInt(0, 100)) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    fun setupEffectSetting() {
        effectLabel?.setOnClickListener(EffectPolicyWidgetClickListener(this, 2))
        val assetFolderName = resources.getString(R.string.settings_asset_folder_name)
        var filename: String
        // The remote flag only supplies the default; a saved prefAnimEffectThumbnail value
        // overrides it.
        val animEffectThumbnail = RemoteFlags.paintAnimEffect
        val prefAnimEffect =
            applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefAnimEffectThumbnail", animEffectThumbnail)
        // A false preference plays the "off" Lottie file and true plays the "on" file. Images the
        // animation refers to load from the folder named by settings_asset_folder_name.
        filename = if (!prefAnimEffect) {
            resources.getString(R.string.settings_effect_off_file)
        } else {
            resources.getString(R.string.settings_effect_on_file)
        }
        effectThumb?.let {
            it.setAnimation(filename)
            it.setImageAssetsFolder(assetFolderName)
            it.playAnimation()
        }

        if (!animEffectLogged) {
            animEffectLogged = true
            Analytics.logEvent("SettingsPaintAnimEffect_onCreate")
        }
    }

    override fun finish() {
        // Every finish reports RESULT_OK, whatever closes the screen, so the caller never receives
        // a cancel result from here.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    fun setupAutoChangeColor() {
        // With the remote flag off, the label and switch are removed from layout. With it on, the
        // switch starts from prefAutoChangeColor, which defaults to true.
        if (RemoteFlags.switchAutoChangeColor) {
            autoChangeColorLabel?.visibility = View.VISIBLE
            autoChangeColorSwitch?.visibility = View.VISIBLE
            autoChangeColorSwitch?.isChecked = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                .getBoolean("prefAutoChangeColor", true)
            // The listener is attached after isChecked is set, so the initial state does not reach
            // it. The same listener class serves vibration with selector 0.
            autoChangeColorSwitch?.setOnCheckedChangeListener(VibrationAutoColorCheckedListener(this, 1))
        } else {
            autoChangeColorLabel?.visibility = View.GONE
            autoChangeColorSwitch?.visibility = View.GONE
        }
    }

    fun setupDoubleHints() {
        // Shown only under the doubleHints flag; the switch defaults to checked when
        // prefShowDoubleHints was never saved.
        if (RemoteFlags.doubleHints) {
            doubleHintsSwitch?.visibility = View.VISIBLE
            doubleHintsLabel?.visibility = View.VISIBLE
            val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val isChecked = prefs.getBoolean("prefShowDoubleHints", true)
            doubleHintsSwitch?.isChecked = isChecked

            doubleHintsSwitch?.setOnCheckedChangeListener(DoubleHintsCheckedListener(this, 1))
        } else {
            doubleHintsSwitch?.visibility = View.GONE
            doubleHintsLabel?.visibility = View.GONE
        }
    }

    fun setupHighlightAreas() {
        highlightAreasLabel?.setOnClickListener(HighlightContactLogOutClickListener(this, 2))
        // Stored patterns 1, 3 and 4 each pick a thumbnail. Any other value, such as 2, falls to
        // else, which writes 3 back under the same key and leaves the thumbnail as the layout set
        // it for this call.
        when (PrefUtils.getInt(applicationContext, 3, "prefHighlightAreaPattern")) {
            1 -> {
                highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_gray)
            }
            3 -> {
                highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_blue)
            }
            4 -> {
                highlightAreasThumb?.setImageResource(R.drawable.icon_settings_highlight_area_grid_pink)
            }
            else -> {
                PrefUtils.putInt(applicationContext, 3, "prefHighlightAreaPattern")
            }
        }
    }

    fun setupShowComplete() {
        // Defaults to unchecked when prefShowCompleteInLibrary was never saved.
        showCompleteSwitch?.isChecked = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getBoolean("prefShowCompleteInLibrary", false)
        showCompleteSwitch?.setOnCheckedChangeListener(ShowCompleteCheckedListener(this, 2))
    }

    fun setupTreasureChest() {
        // Shown only under the treasure-chest flag; the switch defaults to checked for
        // prefShowStarsAnimation.
        if (RemoteFlags.enableTreasureChest) {
            starsSwitch?.visibility = View.VISIBLE
            starsLabel?.visibility = View.VISIBLE

            val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            val isChecked = prefs.getBoolean("prefShowStarsAnimation", true)
            starsSwitch?.isChecked = isChecked

            starsSwitch?.setOnCheckedChangeListener(StarsCheckedListener(this, 0))
        } else {
            starsSwitch?.visibility = View.GONE
            starsLabel?.visibility = View.GONE
        }
    }

    fun setupVibration() {
        val prefs = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        // Defaults to unchecked, unlike the other toggles here that default to checked.
        val isChecked = prefs.getBoolean("prefFinishedVibration", false)
        vibrationSwitch?.isChecked = isChecked
        vibrationSwitch?.setOnCheckedChangeListener(VibrationAutoColorCheckedListener(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        billingViewModel = ViewModelProvider(this).get(
            CouponViewModel::class.java
        )
        // Colorize is tested before grouped, so a device reporting both gets the colorize layout;
        // any other device gets the plain layout.
        setContentView( when {
            DeviceFeatures.isColorizeStyle() -> R.layout.activity_settings_colorize
            DeviceFeatures.isGroupedStyle() -> R.layout.activity_settings_grouped
            else -> R.layout.activity_settings
        })

        backButton = findViewById(R.id.iv_back)
        toolbar = findViewById(R.id.toolbar)

        skinLabel = findViewById(R.id.tv_skin)
        skinThumb = findViewById(R.id.iv_skin_thumb)
        highlightAreasLabel = findViewById(R.id.tv_highlight_areas)
        highlightAreasThumb = findViewById(R.id.iv_highlight_areas_thumb)
        val vibrationLabel = findViewById<AppCompatTextView>(R.id.tv_vibration)

        vibrationSwitch = findViewById(R.id.vibration_switch)

        autoChangeColorLabel = findViewById(R.id.tv_auto_change_color)
        autoChangeColorSwitch = findViewById(R.id.auto_change_color_switch)

        doubleHintsLabel = findViewById(R.id.tv_double_hints)
        doubleHintsSwitch = findViewById(R.id.switch_double_hints)

        starsLabel = findViewById(R.id.tv_stars)
        starsSwitch = findViewById(R.id.switch_stars)

        orientationLabel = findViewById(R.id.tv_orientation)
        widgetLabel = findViewById(R.id.tv_widget)
        widgetTips = findViewById(R.id.widget_tips)
        orientationSwitch = findViewById(R.id.switch_orientation)

        val showCompleteLabel = findViewById<AppCompatTextView>(R.id.tv_show_complete)
        showCompleteSwitch = findViewById(R.id.switch_show_complete)

        effectLabel = findViewById(R.id.tv_effect)
        effectThumb = findViewById(R.id.tv_effect_thumb)

        removeAdsLabel = findViewById(R.id.tv_remove_ads)
        vipThumb = findViewById(R.id.iv_vip_thumb)
        removeAdsArrow = findViewById(R.id.iv_remove_ads_go)
        remainCouponsLabel =  findViewById(R.id.tv_remain_coupons)
        remainCouponsArrow =  findViewById(R.id.iv_remain_coupons_go)

        sectionDivider = findViewById(R.id.section_divider)

        val musicLabel = findViewById<AppCompatTextView>(R.id.tv_music)
        musicSwitch = findViewById(R.id.music_switch)

        clearCacheLabel = findViewById(R.id.tv_clear_cache)
        rateUsLabel = findViewById(R.id.tv_rate_us)
        contactUsLabel = findViewById(R.id.tv_contact_us)
        privatePolicyLabel = findViewById(R.id.tv_private_policy)
        termsOfServiceLabel = findViewById(R.id.tv_terms_of_service)
        logOutLabel = findViewById(R.id.tv_log_out)

        versionLabel = findViewById(R.id.tv_version)

        backButton?.setOnClickListener(BackRateClickListener(this, 0))
        // The toolbar becomes the support action bar only if the layout has one; otherwise
        // supportActionBar stays null and the apply block is skipped.
        toolbar?.let {
            setSupportActionBar(it)
            it.setNavigationOnClickListener(NavigationTermsClickListener(this, 0))
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_settings_back)
            // The title is hidden only for the grouped and colorize styles; the plain layout keeps
            // its default title.
            if (!DeviceFeatures.isGroupedStyle() && !DeviceFeatures.isColorizeStyle()) {
            } else {
                setDisplayShowTitleEnabled(false)
            }
        }

        // With the flag off, the skin rows keep the layout's own visibility. With it on, a stored
        // prefSkin of 0 or 1 picks the thumbnail, and any other value writes 0 back.
        if (RemoteFlags.enableSkin) {
            skinLabel?.visibility = View.VISIBLE
            skinLabel?.setOnClickListener(SkinCouponsClickListener(this, 1))

            skinThumb?.visibility = View.VISIBLE
            when (PrefUtils.getInt(applicationContext, 0, "prefSkin")) {
                0 -> skinThumb?.setImageResource(R.drawable.img_settings_skin_default)
                1 -> skinThumb?.setImageResource(R.drawable.img_settings_skin_halloween)
                else -> PrefUtils.putInt(applicationContext, 0, "prefSkin")
            }
        }

        setupHighlightAreas()
        setupVibration()
        setupAutoChangeColor()
        setupDoubleHints()
        setupTreasureChest()
        // The orientation row is hidden in every layout, whatever the flags say.
        orientationSwitch?.visibility = View.GONE
        orientationLabel?.visibility = View.GONE

        setupShowComplete()

        musicSwitch?.isChecked = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .getBoolean("prefPlayMusic", false)
        musicSwitch?.setOnCheckedChangeListener(MusicCheckedListener(this))

        // When animations are globally disabled, setupEffectSetting never runs, so neither the
        // effect click listener nor its analytics event is set up.
        if (!PaintingApplication.animEffectDisabled) {
            setupEffectSetting()
        } else {
            effectLabel?.visibility = View.GONE //hide
            effectThumb?.visibility = View.GONE //hide
        }

        //update IAP setup
        val disableRemoveAds = !billingViewModel.isVip()
        // Visibility of the remove-ads row is decided in stages, and each later stage overwrites
        // earlier ones. Non-VIP users get a clickable label with an arrow; VIP users see the VIP
        // badge, and their label gets no click listener.
        if (disableRemoveAds) {
            removeAdsLabel?.setOnClickListener(RemoveAdsVersionClickListener(this, 0))
            vipThumb?.visibility = View.GONE
            removeAdsArrow?.visibility = View.VISIBLE
        } else {
            vipThumb?.visibility = View.VISIBLE
            removeAdsArrow?.visibility = View.GONE
        }

        // disableIAB hides the label, badge and arrow together.
        if (RemoteFlags.disableIAB) {
            removeAdsLabel?.visibility = View.GONE
            vipThumb?.visibility = View.GONE
            removeAdsArrow?.visibility = View.GONE
        }

        // A special channel or a disabled store also hides all three.
        if (PaintingApplication.specialChannel || !FirebaseRemoteConfigManager.getInstance().isStoreEnabled()) {
            removeAdsLabel?.visibility = View.GONE
            vipThumb?.visibility = View.GONE
            removeAdsArrow?.visibility = View.GONE
        }

        // Both coupon rows appear only while the coupon list has at least one entry.
        remainCouponsLabel?.visibility =
            if (VipCouponList.vipCouponList.couponList.isEmpty()) View.GONE else View.VISIBLE
        remainCouponsArrow?.visibility =
            if (VipCouponList.vipCouponList.couponList.isEmpty()) View.GONE else View.VISIBLE

        remainCouponsLabel?.setOnClickListener(SkinCouponsClickListener(this,0))

        clearCacheLabel.setOnClickListener(ColorItClickListener(this, 17))
        rateUsLabel.setOnClickListener(BackRateClickListener(this, 1))
        contactUsLabel.setOnClickListener(HighlightContactLogOutClickListener(this, 1))
        privatePolicyLabel.setOnClickListener(EffectPolicyWidgetClickListener(this, 1))
        termsOfServiceLabel.setOnClickListener(NavigationTermsClickListener(this, 1))
        versionLabel.setOnClickListener(RemoveAdsVersionClickListener(this, 1))
        logOutLabel.setOnClickListener(HighlightContactLogOutClickListener(this, 0))

        try {
            // Any exception while reading the package version hides the label instead of leaving a
            // blank version.
            versionLabel.text = getString(R.string.version_n, packageManager.getPackageInfo(packageName, 0).versionName)
        } catch (ignored: Exception) {
            versionLabel.visibility = View.GONE
        }

        // The banner observes the activity lifecycle; ?.let skips layouts that have no ad_view.
        findViewById<BannerAdView>(R.id.ad_view)?.let {
            lifecycle.addObserver(it)
        }

        // The widget label follows a device feature, and the tip follows the view model's check,
        // which onResume repeats.
        widgetLabel?.visibility = if (DeviceFeatures.isWidgetEnabled()) View.VISIBLE else View.GONE
        widgetTips?.let {
            settingsViewModel.run {
                it.visibility = if (shouldShowWidgetTips(this@SettingsActivity)) View.VISIBLE else View.GONE
            }
        }
        widgetLabel?.setOnClickListener(EffectPolicyWidgetClickListener(this, 0))

        // When the event-tab flag is on, label and arrow visibility are recomputed from the
        // event-store flags alone, so they can reappear after the stages above hid them. For
        // example, with disableIAB true but the event store enabled for all, label and arrow show
        // again, while the VIP badge stays hidden.
        if(RemoteFlags.enableNewEventTab) {
            val remoteFlags = FirebaseRemoteConfigManager.getInstance(this)
            val visibility = remoteFlags.isEventStoreEnabled() &&
                    (PaintingApplication.specialChannel || remoteFlags.isEventStoreForAll())
            removeAdsLabel?.visibility = if (visibility) View.VISIBLE else View.GONE
            removeAdsArrow?.visibility = if (visibility) View.VISIBLE else View.GONE
        }

        // Logged after the visibility stages settle, so it counts only screens where the label
        // ended visible; the arrow may still be hidden below.
        if(removeAdsLabel?.visibility == View.VISIBLE) {
            Analytics.logEvent("setting_store_onCreate")
        }

        // Runs last, so these device features hide the arrow whatever the earlier stages chose.
        if (DeviceFeatures.hidesStoreArrow() || DeviceFeatures.hidesVipArrow() || DeviceFeatures.hidesRemoveAdsArrow()) {
            removeAdsArrow?.visibility = View.GONE
        }

        //preference change
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(preferenceListener)

        Analytics.logEvent("Settings_onCreate")
    }

    val typeSettingsCallback = object : CouponCallbacks.Listener() {
        // Opens UserManager with the "type_settings" source only when the result reports free
        // coupons; a false result does nothing.
        override fun onResult(freeCoupons: Boolean) {
            if (freeCoupons) {
                UserManager.open(this@SettingsActivity, "type_settings")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the same listener instance that onCreate registered, on the same preference
        // file.
        applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Clears the cache only for request 1001 when the first result equals PERMISSION_GRANTED
        // (0). An empty array, as from an interrupted request, does nothing.
        if (requestCode == 1001) {
            if (grantResults.isNotEmpty() && grantResults[0] == 0) {
                clearCache()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on each resume, so the tip reflects changes made while the user was away from
        // this screen.
        widgetTips?.let {
            settingsViewModel.run {
                it.visibility = if (shouldShowWidgetTips(this@SettingsActivity)) View.VISIBLE else View.GONE
            }
        }
        // Set only here, so login state is checked again on every return. The row shows only when
        // the device feature does not hide it, accounts are enabled and the user is logged in.
        logOutLabel.visibility =
            if (!DeviceFeatures.isLogOutHidden() && (UserManager.isAccountEnabled()) && LoginHelper.isLoggedIn(
                    this
                )) View.VISIBLE else View.GONE
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Each touch event is passed to DetectTouchUtils with the "bolts" tag before normal
        // dispatch, and the super result is returned unchanged.
        DetectTouchUtils.activityOnTouch("bolts",ev);
        return super.dispatchTouchEvent(ev)
    }

}
