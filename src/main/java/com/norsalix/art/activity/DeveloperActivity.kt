/*
 * Shows a developer settings screen only when a remote-config admin version code does not exceed
 * the app's version code; otherwise onCreate closes the activity at once. When shown, onCreate
 * binds every view, attaches a listener to each control, and restores switch and text states from
 * static flags and stored preferences. The companion holds process-wide flags and a helper that
 * builds a push message JSON string and passes it to PushMsgManager. Both exits from onCreate set
 * isInitialized and isDebugReady to true, so those flags mean onCreate finished, not that the
 * screen is visible. Every touch event is reported to DetectTouchUtils before normal dispatch.
 */
package com.norsalix.art.activity

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders

import com.coloring.book.coloring.game.paint.by.number.color.page.R

import com.ixvonix.lib.ScratchcardLongClickListener
import com.ixvonix.lib.LowDeviceCheckedListener
import com.ixvonix.lib.TestListCheckedListener
import com.ixvonix.lib.PasswordPanelClickListener
import com.ixvonix.lib.TestEventCheckedListener
import com.ixvonix.lib.FastFinishCheckedListener
import com.ixvonix.lib.CardEventAdClickListener
import com.ixvonix.lib.CardEventGuideClickListener
import com.ixvonix.lib.CoroutineLauncher
import com.ixvonix.lib.CardEventDoneClickListener
import com.ixvonix.lib.AppDispatchers
import com.ixvonix.lib.CardEventClickListener
import com.ixvonix.lib.CoroutineScopes
import com.ixvonix.lib.CardEventCheckedListener
import com.ixvonix.lib.PuzzleEventClickListener
import com.ixvonix.lib.PuzzleEventCheckedListener
import com.ixvonix.lib.DeviceFeatures
import com.ixvonix.lib.PuzzleEventDoneClickListener
import com.ixvonix.lib.AppViewModelFactory
import com.ixvonix.lib.BadgeEventClickListener
import com.ixvonix.lib.ListKeyTextWatcher
import com.ixvonix.lib.PrefUtils as PreferenceUtils
import com.ixvonix.lib.StringUtils
import com.ixvonix.lib.AppVersionUtils
import com.ixvonix.lib.ChannelSelectedListener
import com.ixvonix.lib.DeveloperStartupTask
import com.ixvonix.lib.DeveloperViewModel
import com.ixvonix.lib.RewardPropsClickListener
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.ScratchcardClickListener
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PushMsgItem
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.smartcross.app.pushmsg.PushMsgManager

import java.util.Random

/**
 * All wiring happens in onCreate, which is why every view field is lateinit. Reading one before
 * those bindings, or after the early finish branch, throws UninitializedPropertyAccessException.
 */
class DeveloperActivity : BaseActivity() {

    companion object {
        /**
         * Only declared here. This class never reads or writes it.
         */
        @JvmField
        var isDebugEnabled = false

        /**
         * Read when the screen opens to restore switchFastFinish, so the switch reflects the last
         * value held in this process.
         */
        @JvmField
        var isFastFinishEnabled = false

        /**
         * Set to true at the end of onCreate on both the shown and the finished path.
         */
        @JvmField
        var isInitialized = false

        /**
         * Set together with isInitialized on both onCreate paths. The two flags always change
         * together in this class.
         */
        @JvmField
        var isDebugReady = false

        /**
         * Builds a notification payload by string concatenation and registers it with
         * PushMsgManager. The style argument is written as an unquoted JSON number and is also
         * part of the title.
         */
        @JvmStatic
        fun sendTestPushMessage(style: Int) {
            // The style number is part of the title, so style 2 gives a title starting with
            // "style2".
            val title =
                "style$style February Blessings Thread✨🦋💕✨"
            val content = "Click to meet Your Guardian Angel \uD83D\uDC98\nClick to meet Your Guardian Angel \uD83D\uDC98"
            val endTime = "2030-01-01 00:00:00"
            val img = "https://cdn.media.example/push/online/20230131/C8XRoMGVnw-1675154952.png"
            val groupId = "11111111111111111111111111111111"
            val themeKey = ""
            val icon = "https://cdn.media.example/terminal/online/20230131/omHwvx7eUq-pre-finish"
            val targetType = 103
            val targetValue = "Lf_htWWCt6"

            // Values are joined in without escaping, so the title, content and other strings must
            // not contain a double quote or backslash, or the JSON becomes malformed. img1 and
            // img6 use literal URLs, and the other image slots reuse img. pubId is a new
            // Random().nextInt() on each call and can be negative.
            val pushStr =
                "{\"data\":{\"content\":{\"notification\":{\"force\":0,\"icon\":\"" +
                        icon +
                        "\",\"img1\":\"" + "https://cdn.media.example/push/online/20230131/C8XRoMGVnw-1675154952.png" +
                        "\",\"img2\":\"" + img +
                        "\",\"img3\":\"" + img +
                        "\",\"img4\":\"" + img +
                        "\",\"img5\":\"" + img +
                        "\",\"img6\":\"" + "https://cdn.media.example/push/online/20230113/PddpPXWsAC-1673607586.png" +
                        "\",\"img7\":\"" + img +
                        "\",\"remindRing\":0,\"remindShock\":0,\"style\":" + style + ",\"subTitle\":\"" + content +
                        "\",\"targetInfo\":" +
                        "{\"targetThemeInfo\":{\"themeKey\":\"" + themeKey +
                        "\"},\"targetType\":" + targetType + ",\"targetValue\":" +
                        "\"$targetValue\"},\"title\":\"" + title + "\"}},\"endTime\":\"" + endTime + "\",\"groupId\":\"" +
                        groupId + "\",\"msgType\":1,\"preCondition\":{\"kbActive\":3,\"network\":4},\"pubId\":" +
                        Random().nextInt() + ",\"startTime\":\"" + "2020-01-01 00:00:00" + "\",\"trigCondition\":" +
                        101 + ",\"trigConditionExtra\":{},\"trigDelay\":0},\"errorCode\":0,\"errorMsg\":\"ok\"}"

            // A fixed sample message is sent instead of the generated one when enabled
            val msg = if (DeviceFeatures.isEnabled()) {
                "{\"errorCode\":0,\"errorMsg\":\"ok\",\"data\":{\"pubId\":1713446,\"groupId\":\"154aa004a3aea3dfb57745d98278a724\",\"msgType\":1,\"trigCondition\":101,\"trigConditionExtra\":{},\"preCondition\":{\"kbActive\":3,\"network\":4},\"startTime\":\"2021-02-20 06:00:00\",\"endTime\":\"2050-02-21 08:00:00\",\"trigDelay\":0,\"content\":{\"notification\":{\"title\":\"Canyon Scenery!\\u26f0\\ufe0f\",\"subTitle\":\"Hard mode! Start the new puzzle now!\\ud83e\\udde9\",\"icon\":\"https://cdn.media.example/terminal/online/20230131/omHwvx7eUq-pre-finish\",\"img1\":\"https://cdn.media.example/push/online/20230131/C8XRoMGVnw-1675154952.png\",\"img2\":null,\"img3\":null,\"img4\":null,\"img5\":null,\"remindShock\":0,\"remindRing\":0,\"force\":0,\"targetInfo\":{\"targetType\":70,\"targetValue\":\"XqrOX8In13\",\"targetThemeInfo\":{\"themeKey\":\"sXXBrXFtlf\"}}}}}}"
            } else {
                // The style argument only matters on this branch. The fixed sample ignores it.
                pushStr
            }
            // Only the JSON string is passed, under the key "msg". No context or callback is
            // given, so this method never sees whether the message was accepted.
            val bundle = Bundle()
            bundle.putString("msg", msg)
            // The bundle is handed over with the action name "action_reg_msg". The key and the
            // action string must match what PushMsgManager looks for.
            PushMsgManager.onAction("action_reg_msg", bundle)
        }
    }

    /**
     * onCreate forces this panel visible each time the activity is created, whatever its layout
     * default. Clicks on it go to PasswordPanelClickListener.
     */
    lateinit var clPassword: ConstraintLayout
    lateinit var etPassword: AppCompatEditText
    lateinit var tvEnterPassword: AppCompatTextView
    lateinit var tvTestTheme: AppCompatTextView
    lateinit var etThemeId: AppCompatEditText

    //card event
    lateinit var tvTestCardEvent: AppCompatTextView
    /**
     * Its initial state comes from whether EventItem.debuggingCardEventKey is non-blank, not from
     * a stored preference.
     */
    lateinit var switchCardEvent: SwitchCompat
    lateinit var tvTestCardEventAdd: AppCompatTextView
    lateinit var tvTestCardEventAd: AppCompatTextView
    lateinit var tvTestCardEventGuide: AppCompatTextView
    lateinit var tvTestCardEventDone: AppCompatTextView
    lateinit var etCardEventKey: AppCompatEditText

    //puzzle event
    lateinit var tvTestPuzzleEvent: AppCompatTextView
    /**
     * Starts from EventItem.debuggingAllPuzzleEvent each time the screen opens.
     */
    lateinit var switchPuzzleEvent: SwitchCompat
    lateinit var etPuzzleEventKey: AppCompatEditText
    lateinit var tvTestPuzzleGuideEventAd: AppCompatTextView
    lateinit var tvTestPuzzleUnlockEventAd: AppCompatTextView
    lateinit var tvTestPuzzleRewardEventAd: AppCompatTextView
    lateinit var tvTestPuzzleEventDone: AppCompatTextView

    //badge event
    lateinit var tvTestBadgeEvent: AppCompatTextView
    lateinit var etBadgeEventKey: AppCompatEditText
    lateinit var tvTestBadgeGuideEventAd: AppCompatTextView
    lateinit var tvTestBadgePosterEventAd: AppCompatTextView
    lateinit var tvTestBadgeShareEventAd: AppCompatTextView

    //scratchcard
    lateinit var tvTestScratchcardEvent: AppCompatTextView

    /**
     * Always forced off in onCreate, so its state does not carry over between openings.
     */
    lateinit var switchTestEvent: SwitchCompat
    lateinit var switchFastFinish: SwitchCompat
    lateinit var spinnerTestChannel: Spinner
    lateinit var etListKey: AppCompatEditText
    lateinit var tvShowAdId: AppCompatTextView
    lateinit var tvShowAdmobAdInspector: AppCompatTextView
    lateinit var tvShowFirebase: AppCompatTextView
    lateinit var tvShowPushTaskList: AppCompatTextView
    lateinit var tvTestPushOnline: AppCompatTextView
    lateinit var tvTestPushStyle1: AppCompatTextView
    lateinit var tvTestPushStyle2: AppCompatTextView
    lateinit var tvTestPushStyle3: AppCompatTextView
    lateinit var tvTestPushStyle4: AppCompatTextView
    lateinit var tvTestPushStyle5: AppCompatTextView
    lateinit var tvTestPushStyle7: AppCompatTextView
    lateinit var tvTestLocalPush: AppCompatTextView
    lateinit var tvTestGetHint: AppCompatTextView
    lateinit var tvTestGetAdTicket: AppCompatTextView
    lateinit var tvTestGetCardEventCoupon: AppCompatTextView
    lateinit var tvTestGetCoin: AppCompatTextView
    /**
     * Mirrors PaintingApplication.isLowDevice when the screen opens.
     */
    lateinit var switchLowDevice: SwitchCompat
    lateinit var switchCheckServerData: SwitchCompat
    lateinit var switchTestList: SwitchCompat
    lateinit var switchPaintGroup: SwitchCompat
    lateinit var tvCopyFcmId: AppCompatTextView
    /**
     * This is the one switch whose listener is attached after its restored state is set.
     */
    lateinit var switchReportEvent: SwitchCompat
    lateinit var tvShowVuid: AppCompatTextView
    lateinit var tvEnableAutoAccomplish: AppCompatTextView
    lateinit var tvShowUnlockRewardLoadingDialog: AppCompatTextView
    lateinit var tvShowHintRewardLoadingDialog: AppCompatTextView
    lateinit var tvShowNetworkErrorDialog: AppCompatTextView
    lateinit var tvShowLogOutDialog: AppCompatTextView
    lateinit var tvShowLogInOnDifferenceDeviceDialog: AppCompatTextView
    lateinit var tvShowExitDetailDialog: AppCompatTextView
    lateinit var addEasterEggCount: AppCompatTextView
    var pushMsgItem = PushMsgItem()

    /**
     * Order matters. The version gate runs before setContentView, all findViewById calls run
     * before any listener or state is set, and the startup task plus the ready flags come last.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The page is only shown while the remote admin version is not above the app's version code
        val manager = FirebaseRemoteConfigManager.Companion.getInstance(this)
        // The fallback is the value registered in defaults, cast to Long; a default stored
        // under another numeric type would throw ClassCastException here.
        val preVersion = manager.getLong(manager.defaults["admin_version_code"] as Long, "admin_version_code")
        // Example: a remote value of 120 against version code 118 fails the check and closes the
        // screen. A value of 100 passes, and the layout is inflated.
        if (preVersion <= AppVersionUtils.getVersionCode(this)) {
            setContentView(R.layout.activity_developer)
        } else {
            // The return after finish skips every binding below, so the lateinit fields stay unset
            // on this path. The ready flags are still set to true.
            finish()
            isInitialized = true
            isDebugReady = true
            return
        }


        clPassword = findViewById(R.id.cl_password)
        clPassword.visibility = View.VISIBLE
        etPassword = findViewById(R.id.et_password)
        switchTestEvent = findViewById(R.id.switch_test_event)
        switchFastFinish = findViewById(R.id.switch_fast_finish)
        tvEnterPassword = findViewById(R.id.tv_enter_password)
        tvTestTheme = findViewById(R.id.tv_test_theme)
        etThemeId = findViewById(R.id.et_theme_id)
        //card event
        tvTestCardEvent = findViewById(R.id.tv_test_card_event)
        switchCardEvent = findViewById(R.id.switch_card_event)
        tvTestCardEventAdd = findViewById(R.id.tv_test_card_event_add)
        tvTestCardEventAd = findViewById(R.id.tv_test_card_event_ad)
        tvTestCardEventGuide = findViewById(R.id.tv_test_card_event_guide)
        tvTestCardEventDone = findViewById(R.id.tv_test_card_event_done)
        etCardEventKey = findViewById(R.id.et_card_event_key)
        //puzzle event
        tvTestPuzzleEvent = findViewById(R.id.tv_test_puzzle_event)
        switchPuzzleEvent = findViewById(R.id.switch_puzzle_event)
        etPuzzleEventKey = findViewById(R.id.et_puzzle_event_key)
        tvTestPuzzleGuideEventAd = findViewById(R.id.tv_test_puzzle_event_guide)
        tvTestPuzzleUnlockEventAd = findViewById(R.id.tv_test_puzzle_event_unlock)
        tvTestPuzzleRewardEventAd = findViewById(R.id.tv_test_puzzle_event_reward)
        tvTestPuzzleEventDone = findViewById(R.id.tv_test_puzzle_event_done)
        //badge event
        tvTestBadgeEvent = findViewById(R.id.tv_test_badge_event)
        etBadgeEventKey = findViewById(R.id.et_badge_event_key)
        tvTestBadgeGuideEventAd = findViewById(R.id.tv_test_badge_event_guide)
        tvTestBadgePosterEventAd = findViewById(R.id.tv_test_badge_event_poster)
        tvTestBadgeShareEventAd = findViewById(R.id.tv_test_badge_event_share)
        //scratchcard
        tvTestScratchcardEvent = findViewById(R.id.tv_test_scratchcard_event)
        spinnerTestChannel = findViewById(R.id.spinner_test_channel)
        etListKey = findViewById(R.id.et_list_key)
        tvShowAdId = findViewById(R.id.tv_show_ad_id)
        tvShowAdmobAdInspector = findViewById(R.id.tv_admob_ad_inspector)
        tvShowFirebase = findViewById(R.id.tv_show_firebase)
        tvShowPushTaskList = findViewById(R.id.tv_show_push_task_list)
        tvTestPushOnline = findViewById(R.id.tv_test_push_online)
        tvTestPushStyle1 = findViewById(R.id.tv_test_push_style_1)
        tvTestPushStyle2 = findViewById(R.id.tv_test_push_style_2)
        tvTestPushStyle3 = findViewById(R.id.tv_test_push_style_3)
        tvTestPushStyle4 = findViewById(R.id.tv_test_push_style_4)
        tvTestPushStyle5 = findViewById(R.id.tv_test_push_style_5)
        tvTestPushStyle7 = findViewById(R.id.tv_test_push_style_7)
        tvTestLocalPush = findViewById(R.id.tv_test_local_push)
        tvTestGetHint = findViewById(R.id.tv_test_get_hint)
        tvTestGetAdTicket = findViewById(R.id.tv_test_get_ad_ticket)
        tvTestGetCardEventCoupon =
            findViewById(R.id.tv_test_get_card_event_coupon)
        tvTestGetCoin = findViewById(R.id.tv_test_get_coin)
        switchLowDevice = findViewById(R.id.switch_low_device)
        switchCheckServerData = findViewById(R.id.switch_check_server_data)
        switchTestList = findViewById(R.id.switch_test_list)
        switchPaintGroup = findViewById(R.id.switch_paint_group)
        tvCopyFcmId = findViewById(R.id.tv_copy_fcm_id)
        switchReportEvent = findViewById(R.id.switch_report_event)
        tvShowVuid = findViewById(R.id.tv_show_vuid)
        tvEnableAutoAccomplish =
            findViewById(R.id.tv_enable_auto_accomplish)
        tvShowUnlockRewardLoadingDialog =
            findViewById(R.id.tv_show_unlock_reward_loading_dialog)
        tvShowHintRewardLoadingDialog =
            findViewById(R.id.tv_show_hint_reward_loading_dialog)
        tvShowNetworkErrorDialog =
            findViewById(R.id.tv_show_network_error_dialog)
        tvShowLogOutDialog = findViewById(R.id.tv_show_log_out_dialog)
        tvShowLogInOnDifferenceDeviceDialog =
            findViewById(R.id.tv_show_log_in_on_different_device_dialog)
        tvShowExitDetailDialog =
            findViewById(R.id.tv_exit_detail_dialog)
        addEasterEggCount =
            findViewById(R.id.tv_test_get_easter_egg)

        // Some views are used only to attach a listener and are not kept in fields. Each listener
        // class gets a different integer for each button; RewardPropsClickListener, for example,
        // receives 0 through 6 across seven buttons. Reusing a value gives a second button the
        // same argument as the first.
        findViewById<AppCompatTextView>(R.id.tv_reward_props).setOnClickListener(RewardPropsClickListener(this, 0))

        findViewById<AppCompatTextView>(R.id.tv_news_guide).setOnClickListener(CardEventClickListener(this, 1))

        findViewById<AppCompatTextView>(R.id.tv_add_new_event_props).setOnClickListener(CardEventAdClickListener(this, 3))

        addEasterEggCount.setOnClickListener(PuzzleEventDoneClickListener(this, 3))

        clPassword.setOnClickListener(PasswordPanelClickListener())

        tvEnterPassword.setOnClickListener(CardEventDoneClickListener(this, 6))

        // The listener is attached before the state is forced. CompoundButton calls its listener
        // only when the checked state actually changes, so forcing false invokes
        // TestEventCheckedListener only if the layout had the switch checked.
        switchTestEvent.setOnCheckedChangeListener(TestEventCheckedListener())
        switchTestEvent.isChecked = false

        switchFastFinish.setOnCheckedChangeListener(FastFinishCheckedListener())

        // Because FastFinishCheckedListener is already attached, restoring true here calls it
        // once, just as a user toggle would.
        switchFastFinish.isChecked = isFastFinishEnabled

        tvTestTheme.setOnClickListener(BadgeEventClickListener(this, 5))

        tvTestCardEventAdd.setOnClickListener(RewardPropsClickListener(this, 6))

        tvTestCardEventAd.setOnClickListener(CardEventAdClickListener(this, 0))

        tvTestCardEventGuide.setOnClickListener(CardEventGuideClickListener(this, 0))

        tvTestCardEventDone.setOnClickListener(CardEventDoneClickListener(this, 0))


        tvTestCardEvent.setOnClickListener(CardEventClickListener(this, 0))

        switchCardEvent.setOnCheckedChangeListener(CardEventCheckedListener(this, 0))
        // The key text is filled in first, then the switch is checked only for a non-blank key.
        // Its already attached CardEventCheckedListener runs when that flips the switch on.
        etCardEventKey.setText(EventItem.debuggingCardEventKey)
        switchCardEvent.isChecked = !StringUtils.isBlank(EventItem.debuggingCardEventKey)

        tvTestPuzzleEvent.setOnClickListener(PuzzleEventClickListener(0))
        switchPuzzleEvent.setOnCheckedChangeListener(PuzzleEventCheckedListener(this, 0))
        // As with the card switch, the listener runs if this restore changes the checked state.
        switchPuzzleEvent.isChecked = EventItem.debuggingAllPuzzleEvent
        tvTestPuzzleGuideEventAd.setOnClickListener(CardEventAdClickListener(this, 1))
        tvTestPuzzleUnlockEventAd.setOnClickListener(CardEventGuideClickListener(this, 1))
        tvTestPuzzleRewardEventAd.setOnClickListener(CardEventDoneClickListener(this, 1))
        tvTestPuzzleEventDone.setOnClickListener(PuzzleEventDoneClickListener(this, 0))

        tvTestBadgeEvent.setOnClickListener(BadgeEventClickListener(this, 0))
        tvTestBadgeGuideEventAd.setOnClickListener(RewardPropsClickListener(this, 1))

        tvTestBadgePosterEventAd.setOnClickListener(CardEventAdClickListener(this, 2))
        tvTestBadgeShareEventAd.setOnClickListener(CardEventGuideClickListener(this, 2))

        // The same view has separate handlers for a click and a long click.
        tvTestScratchcardEvent.setOnClickListener(ScratchcardClickListener())
        tvTestScratchcardEvent.setOnLongClickListener(ScratchcardLongClickListener())
        tvShowExitDetailDialog.setOnClickListener(PuzzleEventDoneClickListener(this, 1))

        // Create an ArrayAdapter using the string array and a default spinner layout
        val adapter = ArrayAdapter.createFromResource(
            this,
            R.array.channel_array, android.R.layout.simple_spinner_item
        )
        // The spinner items come from R.array.channel_array. The selection listener is set after
        // the adapter, and a Spinner normally reports its initial selection once laid out, so
        // ChannelSelectedListener can run without any user input.
        spinnerTestChannel.adapter = adapter
        spinnerTestChannel.onItemSelectedListener = ChannelSelectedListener(this)

        // The watcher is added before setText, so the restored key below passes through
        // ListKeyTextWatcher as if it had been typed.
        etListKey.addTextChangedListener(ListKeyTextWatcher(this))

        // The fallback runs only when "pref_install_campaign" is absent (null). An empty stored
        // string is used as is. The fallback reads "fb_list_key" from "misc_prefs", and the ?: ""
        // guard means the field is never given null.
        var listKey = PreferenceUtils.getString("pref_install_campaign")
        if (listKey == null) {
            listKey = applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE).getString("fb_list_key", "") ?: ""
        }
        etListKey.setText(listKey)

        tvEnableAutoAccomplish.setOnClickListener(BadgeEventClickListener(this, 1))

        // The returned DeveloperViewModel is not kept. The call creates or reuses the instance in
        // this activity's ViewModelStore, built by the factory with the application and 3.
        val factory = AppViewModelFactory(application, 3)
        ViewModelProviders.of(this, factory).get(DeveloperViewModel::class.java)
        tvShowAdId.setOnClickListener(RewardPropsClickListener(this, 2))

        tvShowAdmobAdInspector.setOnClickListener(CardEventGuideClickListener(this, 3))
        tvShowFirebase.setOnClickListener(CardEventDoneClickListener(this, 2))
        tvShowPushTaskList.setOnClickListener(CardEventClickListener(this, 2))
        tvTestPushOnline.setOnClickListener(PuzzleEventDoneClickListener(this, 2))
        tvTestPushStyle1.setOnClickListener(BadgeEventClickListener(this, 2))
        tvTestPushStyle2.setOnClickListener(RewardPropsClickListener(this, 3))
        tvTestPushStyle3.setOnClickListener(CardEventAdClickListener(this, 4))
        tvTestPushStyle4.setOnClickListener(CardEventGuideClickListener(this, 4))
        tvTestPushStyle5.setOnClickListener(CardEventDoneClickListener(this, 3))
        tvTestPushStyle7.setOnClickListener(CardEventClickListener(this, 3))
        tvTestLocalPush.setOnClickListener(BadgeEventClickListener(this, 3))

        tvTestGetHint.setOnClickListener(RewardPropsClickListener(this, 4))

        tvTestGetAdTicket.setOnClickListener(CardEventAdClickListener(this, 5))
        tvTestGetCardEventCoupon.setOnClickListener(CardEventGuideClickListener(this, 5))

        tvTestGetCoin.setOnClickListener(CardEventDoneClickListener(this, 4))

        switchLowDevice.setOnCheckedChangeListener(LowDeviceCheckedListener(this, 0))
        // The listener is attached first, so a true value from PaintingApplication.isLowDevice
        // invokes LowDeviceCheckedListener(this, 0) during setup.
        switchLowDevice.isChecked = PaintingApplication.isLowDevice

        switchCheckServerData.setOnCheckedChangeListener(CardEventCheckedListener(this, 1))
        // This preference defaults to true. The test list and paint group preferences below
        // default to false.
        switchCheckServerData.isChecked = PreferenceUtils.getBoolean(this, "prefCheckServerData", true)

        switchTestList.setOnCheckedChangeListener(TestListCheckedListener(this, 0))
        switchTestList.isChecked = PreferenceUtils.getBoolean(this, "prefShowTestList", false)

        switchPaintGroup.setOnCheckedChangeListener(PuzzleEventCheckedListener(this, 1))
        switchPaintGroup.isChecked = PreferenceUtils.getBoolean(this, "prefPaintGroup", false)

        tvCopyFcmId.setOnClickListener(CardEventAdClickListener(this, 6))

        tvShowVuid.setOnClickListener(CardEventDoneClickListener(this, 5))

        // Here the state is set before the listener is attached. Restoring it never invokes
        // LowDeviceCheckedListener(this, 1); only later user toggles do.
        switchReportEvent.isChecked = PreferenceUtils.getBoolean(this, "prefEventReportToServer", false)
        switchReportEvent.setOnCheckedChangeListener(LowDeviceCheckedListener(this, 1))

        tvShowUnlockRewardLoadingDialog.setOnClickListener(PuzzleEventDoneClickListener(this, 4))

        tvShowHintRewardLoadingDialog.setOnClickListener(BadgeEventClickListener(this, 4))

        tvShowNetworkErrorDialog.setOnClickListener(RewardPropsClickListener(this, 5))

        tvShowLogOutDialog.setOnClickListener(CardEventAdClickListener(this, 7))
        tvShowLogInOnDifferenceDeviceDialog.setOnClickListener(CardEventGuideClickListener(this, 6))

        // Starts DeveloperStartupTask on AppDispatchers.background, in a scope built around a new
        // job, with a null argument and 2. It is started only after every view has been wired.
        CoroutineLauncher.launch(
            CoroutineScopes.create(CoroutineLauncher.newJob()),
            AppDispatchers.background,
            DeveloperStartupTask(null),
            2
        )

        // Set only after all wiring and the launch, so a throw from any earlier step leaves both
        // flags unchanged.
        isInitialized = true
        isDebugReady = true
    }

    /**
     * Each event, including a null one as the signature allows, is passed to DetectTouchUtils
     * under the tag "bolts" before normal dispatch. The result of super.dispatchTouchEvent is
     * returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        val result = super.dispatchTouchEvent(ev)
        return result
    }
}
