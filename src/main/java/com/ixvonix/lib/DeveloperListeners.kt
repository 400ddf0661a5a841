/*
 * Connects the developer page's controls to test actions. Click listeners switch on the case
 * number given at construction to send a test push of a numbered style, grant hints, add an ad
 * ticket or open an event screen. Checked-change listeners write the switch state either to a
 * static flag or to a boolean preference, and the channel spinner and list key field store
 * strings. Listeners holding the activity read its text fields when the event fires, so what is
 * typed at that moment counts.
 */
package com.ixvonix.lib

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.BadgeEventActivity
import com.norsalix.art.activity.DeveloperActivity
import com.norsalix.art.activity.FirebaseVerificationActivity
import com.norsalix.art.activity.PuzzleEventActivity
import com.norsalix.art.activity.ScratchcardEventActivity
import com.norsalix.art.activity.ThemeDetailActivity
import com.norsalix.art.model.EventItem
import com.norsalix.art.utils.FirebaseRemoteConfigManager

// The developer page's listeners. A click listener serves several buttons, told apart by the case
// number the page hands it (DeveloperActivity.onCreate). The cases not handled below name no screen
// or tool of this build (dialogs, account and ad tools), and do nothing.

/** How many hints the "get hint" button grants. */
private const val TEST_HINTS = 10

/** The remote config key holding the password that opens the page; with none, it stays closed. */
private const val PASSWORD_KEY = "admin_password"

/** Swallows taps on the password panel, so nothing behind it can be reached. */
class PasswordPanelClickListener : View.OnClickListener {
    /**
     * Having a click listener makes the panel clickable, and a clickable view takes the touch
     * itself; the body has nothing left to do.
     */
    override fun onClick(v: View) = Unit
}

/** 3: push style 2; 4: grant hints. */
class RewardPropsClickListener(private val activity: DeveloperActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            3 -> DeveloperActivity.sendTestPushMessage(2)
            4 -> activity.couponViewModel.grantHints(TEST_HINTS)
        }
    }
}

/** 3: push style 7. */
class CardEventClickListener(private val activity: DeveloperActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (case == 3) DeveloperActivity.sendTestPushMessage(7)
    }
}

/** 4: push style 3; 5: one more ad ticket. */
class CardEventAdClickListener(private val activity: DeveloperActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            4 -> DeveloperActivity.sendTestPushMessage(3)
            // Reads the stored count, 0 when none is stored, and writes it back plus one under the
            // same key, so 2 becomes 3. In both calls the value comes before the key.
            5 -> PrefUtils.putInt(activity, PrefUtils.getInt(activity, 0, "prefAdTicketCount") + 1, "prefAdTicketCount")
        }
    }
}

/** 4: push style 4. */
class CardEventGuideClickListener(private val activity: DeveloperActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (case == 4) DeveloperActivity.sendTestPushMessage(4)
    }
}

/** 2: the remote config viewer; 3: push style 5; 6: the password, which opens the page when it matches the remote one. */
class CardEventDoneClickListener(private val activity: DeveloperActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            2 -> activity.startActivity(Intent(activity, FirebaseVerificationActivity::class.java))
            3 -> DeveloperActivity.sendTestPushMessage(5)
            6 -> {
                // isNullOrEmpty covers both a null and an empty result, so in either case the page
                // stays closed even when the field is empty.
                val password = FirebaseRemoteConfigManager.getInstance(activity).getRemoteValue(PASSWORD_KEY, "")
                // The match is exact and untrimmed: with "abc" set remotely, typing "abc" hides
                // the panel, but "abc " or "ABC" does not.
                if (!password.isNullOrEmpty() && activity.etPassword.text.toString() == password) {
                    // A wrong entry leaves the panel up with no message, and nothing here clears
                    // the typed text.
                    activity.clPassword.visibility = View.GONE
                }
            }
        }
    }
}

/** Puzzle event done, exit dialog, online push, easter egg, unlock loading dialog: nothing of this build is named for them. */
class PuzzleEventDoneClickListener(private val activity: DeveloperActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) = Unit
}

/** 0: the badge event of the page's key; 2: push style 1; 5: the theme of the page's id. */
class BadgeEventClickListener(private val activity: DeveloperActivity, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (case) {
            // The key goes into a new EventItem exactly as typed, with no trim or empty check; the
            // fixed string "developer" is passed as createIntent's third argument.
            0 -> activity.startActivity(BadgeEventActivity.Launcher.createIntent(activity, EventItem(activity.etBadgeEventKey.text.toString()), "developer"))
            2 -> DeveloperActivity.sendTestPushMessage(1)
            5 -> activity.startActivity(ThemeDetailActivity.IntentBuilder.newIntent(activity, activity.etThemeId.text.toString()))
        }
    }
}

/** Opens the puzzle event of the page's key. */
class PuzzleEventClickListener(private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // The activity comes from the clicked view's context, so the button must be inflated with
        // the DeveloperActivity itself as its context; any other context fails the cast with
        // ClassCastException.
        val activity = v.context as DeveloperActivity
        activity.startActivity(PuzzleEventActivity.EventIntentLauncher.createIntent(activity, EventItem(activity.etPuzzleEventKey.text.toString())))
    }
}

/** Opens the scratchcard event. */
class ScratchcardClickListener : View.OnClickListener {
    override fun onClick(v: View) = v.context.startActivity(Intent(v.context, ScratchcardEventActivity::class.java))
}

/** The scratchcard event's long press: nothing is named for it, so it is not consumed. */
class ScratchcardLongClickListener : View.OnLongClickListener {
    /**
     * Because the long press is not consumed, the view still performs its ordinary click when the
     * finger lifts.
     */
    override fun onLongClick(v: View) = false
}

/** Event testing: DeveloperActivity.isDebugEnabled. */
class TestEventCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Writes straight to DeveloperActivity's flag on every change; no preference is written
        // here.
        DeveloperActivity.isDebugEnabled = isChecked
    }
}

/**
 * Mirrors the switch into DeveloperActivity.isFastFinishEnabled on every change, both on and off;
 * no preference is written here.
 */
class FastFinishCheckedListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        DeveloperActivity.isFastFinishEnabled = isChecked
    }
}

/** 0: the card event key under test (from its field, none when off); 1: "prefCheckServerData". */
class CardEventCheckedListener(private val activity: DeveloperActivity, private val case: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (case == 0) {
            // The key field is read only when the switch turns on. Editing the field afterwards
            // changes nothing until the switch is turned off and on again.
            EventItem.debuggingCardEventKey = if (isChecked) activity.etCardEventKey.text.toString() else null
        } else {
            // Every case other than 0 lands here, not only case 1.
            PrefUtils.putBoolean(activity, "prefCheckServerData", isChecked)
        }
    }
}

/** 0: every puzzle event open for testing; 1: "prefPaintGroup". */
class PuzzleEventCheckedListener(private val activity: DeveloperActivity, private val case: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (case == 0) EventItem.debuggingAllPuzzleEvent = isChecked else PrefUtils.putBoolean(activity, "prefPaintGroup", isChecked)
    }
}

/** 0: PaintingApplication.isLowDevice; 1: "prefEventReportToServer". */
class LowDeviceCheckedListener(private val activity: DeveloperActivity, private val case: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Case 0 sets PaintingApplication's flag directly; every other case writes the report
        // preference.
        if (case == 0) PaintingApplication.isLowDevice = isChecked else PrefUtils.putBoolean(activity, "prefEventReportToServer", isChecked)
    }
}

/**
 * Writes "prefShowTestList" whatever case number the listener was built with.
 */
class TestListCheckedListener(private val activity: DeveloperActivity, private val case: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        PrefUtils.putBoolean(activity, "prefShowTestList", isChecked)
    }
}

/** Keeps the install channel picked for testing under "pref_install_channel". */
class ChannelSelectedListener(private val activity: DeveloperActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // Stores the selected item's toString(), so the adapter's items must print as the channel
        // name. A spinner also reports its first selection when it is laid out, so a value is
        // stored as soon as the page opens.
        PrefUtils.putString(activity, "pref_install_channel", parent.getItemAtPosition(position).toString())
    }

    override fun onNothingSelected(parent: AdapterView<*>) = Unit
}

/** Keeps the list key as typed under "fb_list_key", where the page reads it back. */
class ListKeyTextWatcher(private val activity: DeveloperActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * Fires after every edit, so each keystroke rewrites the whole text; a null s would be stored
     * as the string "null".
     */
    override fun afterTextChanged(s: Editable?) = PrefUtils.putString(activity, "fb_list_key", s.toString())
}
