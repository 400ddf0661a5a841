/*
 * Wires the swim event screen. A locked card opens by spending a shell from ShellViewModel, which
 * keeps the count in settings, or through one of the rewarded-ad paths. Every unlock goes through
 * unlockAndOpen, which adds the task id to a stored set, refreshes the painting list and opens the
 * task. Other pieces fetch the event period from the server, fill in the offer prices and buy
 * buttons, and close the screen once a purchase is reported.
 */
package com.ixvonix.lib

import android.app.Application
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.model.Event
import com.norsalix.art.model.EventItem
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.ref.WeakReference

/** The dialog that offers to unlock a card by watching an ad. */
typealias UnlockCardDialog = RewardVideoLoadingDialog

/** The first card still locked; null while the cards load or when all are unlocked. */
internal fun SwimEventFragment.nextLockedCard(): PaintingTaskBrief? =
    if (isLoadingTasks) null else synchronized(cardItems) { cardItems.firstOrNull()?.let { (brief, _) -> brief } }

/** Start: a shell unlocks the next locked card. */
internal fun SwimEventFragment.spendShell() {
    // Returns before spending when no card is locked or the cards are still loading, so a shell is
    // never taken without a card to unlock.
    val brief = nextLockedCard() ?: return
    // A failed spend, with too few shells, ends here without an unlock or a message.
    if (shellViewModel.spend(1)) unlockAndOpen(brief)
}

/** Unlocks the card's task (prefSwimTaskUnlockIdSet), shows the cards again and opens the task. */
internal fun SwimEventFragment.unlockAndOpen(brief: PaintingTaskBrief) {
    // Without an attached activity nothing is stored or opened.
    val activity = activity ?: return
    // The set is read, extended with the id and written back whole. An id that is already present
    // leaves the set unchanged.
    PrefUtils.putStringSet(activity, "prefSwimTaskUnlockIdSet", PrefUtils.getStringSet(activity, "prefSwimTaskUnlockIdSet") + brief.id)
    // ViewModelProvider(this) scopes the lookup to this fragment, so the instance refreshed is the
    // fragment's own.
    ViewModelProvider(this)[PaintingListViewModel::class.java].refresh()
    openTask(brief)
}

/**
 * Returns null when the fragment has no activity, which is why callers fall back to Unit with ?:.
 */
private fun Fragment.toastUnlockFail() =
    activity?.let { ToastHelper.makeText(it, R.string.toast_message_unlock_fail, Toast.LENGTH_SHORT).show() }

/** The shells the user has collected in the swim event (settings "prefSwimShellCount"); a card costs one. */
class ShellViewModel : ViewModel() {
    /**
     * Settings are reached through the application context, so the view model keeps no activity.
     */
    private val context get() = PaintingApplication.appContext!!
    /**
     * The count is read from settings once, when the view model is made. Later writes to the key
     * from elsewhere do not reach it.
     */
    private val count = MutableLiveData(PrefUtils.getInt(context, 0, KEY))

    val shellCount: LiveData<Int> get() = count

    /** Takes the shells; false when there are fewer. */
    fun spend(shells: Int): Boolean {
        // A missing value counts as 0. With 3 shells, spend(1) stores and publishes 2; with 0
        // shells, left is -1 and nothing changes.
        val left = (count.value ?: 0) - shells
        if (left < 0) return false
        PrefUtils.putInt(context, left, KEY)
        // Setting value directly needs the main thread, so spend must be called there.
        count.value = left
        return true
    }

    private companion object {
        const val KEY = "prefSwimShellCount"
    }
}

class ShellViewModelFactory(@Suppress("UNUSED_PARAMETER") application: Application, @Suppress("UNUSED_PARAMETER") kind: Int) :
    ViewModelProvider.Factory {
    /**
     * Always makes a ShellViewModel and casts it to the requested type, so it must only be asked
     * for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ShellViewModel() as T
}

class ShellCountObserver(private val fragment: SwimEventFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        // Shows the count and enables the start button only while at least one shell is left.
        fragment.tvShellCount.text = value.toString()
        fragment.tvStart.isEnabled = value > 0
    }
}

/** The swim event's period from the content server's event list, kept in the settings in seconds. */
class SwimEventRequest : Callback<List<EventItem>> {
    /**
     * enqueue runs the request asynchronously, and its result comes back to this object.
     */
    fun send() = RequestManager.getApi().getEventList().enqueue(this)

    override fun onResponse(call: Call<List<EventItem>>, response: Response<List<EventItem>>) {
        // Only the first swim-event item is used. A missing body, or no such item, leaves the
        // stored period unchanged.
        val item = response.body()?.firstOrNull { it.event == Event.SWIM_EVENT } ?: return
        // Milliseconds become whole seconds by integer division, so startAt 90,500 is stored as
        // 90. A missing time is stored as 0.
        PrefUtils.putLong("prefSwimEventStartAt", (item.startAt ?: 0L) / 1000)
        PrefUtils.putLong("prefSwimEventEndAt", (item.endAt ?: 0L) / 1000)
    }

    /**
     * A failed request stores nothing, so the period saved earlier stays.
     */
    override fun onFailure(call: Call<List<EventItem>>, t: Throwable) {}
}

/** The fragment that sent requests, held weakly. */
class FragmentHost(val fragment: WeakReference<Fragment>)

object RequestDispatcher {
    /** Sends the requests while the host's fragment is still there. */
    @JvmStatic
    fun dispatch(host: FragmentHost, requests: List<SwimEventRequest>) {
        // The check runs once, before any request goes out. A collected fragment, or one without
        // an activity, sends nothing.
        if (host.fragment.get()?.activity != null) requests.forEach { it.send() }
    }
}

/** The older ad system's rewarded ad: a reward unlocks the card. */
class AdUnlockCallback(private val fragment: SwimEventFragment, private val brief: PaintingTaskBrief) : AdManager.AdListener() {
    /**
     * Unlocks as soon as the reward arrives, without waiting for the ad to close.
     */
    override fun onRewarded(amount: Int, type: String?) = fragment.unlockAndOpen(brief)
    /**
     * ?: Unit turns the nullable result of toastUnlockFail into the Unit this override returns.
     */
    override fun onAdFailedToLoad(error: String?) = fragment.toastUnlockFail() ?: Unit
}

/**
 * One instance is shared by the callbacks of a single viewing, so the close can tell whether a
 * reward came first.
 */
class RewardFlag {
    var rewarded = false
}

/** The new ad system's video: the card unlocks when the video closes after it rewarded. */
class RewardVideoListener(
    val activity: FragmentActivity,
    private val flag: RewardFlag,
    private val fragment: SwimEventFragment,
    private val brief: PaintingTaskBrief
) : AdManager.AdListener() {
    override fun onRewarded(amount: Int, type: String?) {
        // Only records the reward; the flag is read back when the ad closes.
        flag.rewarded = true
    }

    override fun onAdClosed() {
        // Closing without a reward leaves the card locked.
        if (flag.rewarded) fragment.unlockAndOpen(brief)
    }

    override fun onAdFailedToLoad(error: String?) = fragment.toastUnlockFail() ?: Unit
}

/** The reward dialog's choices: watching the fragment's rewarded ad, or an unlock the dialog grants. */
class RewardDialogCallback(
    val fragment: SwimEventFragment,
    private val brief: PaintingTaskBrief,
    private val activity: FragmentActivity
) : RewardVideoLoadingDialog.RewardLoadingListener {
    /**
     * Must be assigned before onWatchAd runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: UnlockCardDialog

    override fun setLoading(loading: Boolean) {}
    /**
     * The dialog can unlock only while the fragment's rewarded ad is loaded.
     */
    override fun canUnlock(ignoreIncompleRewardVideo: Boolean) = fragment.rewardedAd.isLoaded()
    override fun onUnlockAll(newlyEarned: Boolean) {}
    override fun onDialogClose() {}
    override fun onUseDiamond() =
        DiamondConfirmDialog.ask(activity, DiamondStore.count, DiamondUnlockListener(DiamondStore.count) { fragment.unlockAndOpen(brief) })
    /**
     * Builds the fragment's ad callback around this dialog and runs it at once.
     */
    override fun onWatchAd() = SwimEventFragment.UnlockAdCallback(fragment, dialog, activity).invoke()
    override fun onRewardEarned() {}
    /**
     * True only when the billing state is true; a null state counts as not purchased.
     */
    override val isRemoveAdPurchased: Boolean
        get() = fragment.mBillingViewModel.removeAdStatePurchased.value == true
}

/** The fragment's own rewarded ad: a reward unlocks the next locked card; the next ad is loaded after it. */
class UnlockRewardListener(private val fragment: SwimEventFragment) : AdManager.AdListener() {
    override fun onRewarded(amount: Int, type: String?) {
        // The card is chosen when the reward arrives, so it is whichever card is first locked at
        // that moment. With none locked, nothing unlocks.
        fragment.nextLockedCard()?.let { fragment.unlockAndOpen(it) }
    }

    override fun onAdClosed() {
        // Needs the fragment's activity, so no new ad loads once the fragment is detached.
        fragment.activity?.let { fragment.rewardedAd.load(it, null) }
    }
}

class CardClickListener(@Suppress("UNUSED_PARAMETER") kind: Int, private val fragment: SwimEventFragment, private val brief: PaintingTaskBrief) :
    View.OnClickListener {
    /**
     * Opens the card's task directly, without checking the lock or spending anything.
     */
    override fun onClick(view: View) = fragment.openTask(brief)
}

/** Scrolls down to the rewards part. */
class ScrollRunnable(private val fragment: SwimEventFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    override fun run() {
        // FOCUS_DOWN scrolls to the bottom of the scroll view's content.
        fragment.scrollView.fullScroll(View.FOCUS_DOWN)
    }
}

class AnimationRunnable(private val fragment: SwimEventFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : Runnable {
    /**
     * Lets the fragment's shakeButton run as a Runnable.
     */
    override fun run() = fragment.shakeButton()
}

/**
 * Both the product id and its type may be null.
 */
data class SkuPurchase(val sku: String?, val skuType: String?)

/** The swim event's offers, each with the regular product its price is struck against. */
object SkuConfig {
    /**
     * Each offer constant is paired with an _ORIGIN product, whose price SkuListObserver shows
     * beside the offer.
     */
    const val YEAR = "59.99usd_year_discount"
    const val YEAR_ORIGIN = "89.99usd_year"
    const val MONTH = "9.99usd_month_discount"
    const val MONTH_ORIGIN = "12.99usd_month"
    const val UNLIMITED_HINTS = "9.99usd_unlimitedhints"
    const val UNLIMITED_HINTS_ORIGIN = "29.99usd_unlimitedhints"

    @JvmStatic
    fun getSubscriptionSkus(): Collection<String> = SubscriptionPlan.values().filter { it.skuType == "subs" }.map { it.sku }

    /**
     * Matches by substring, so any id containing "unlimitedhint" counts, including both
     * UNLIMITED_HINTS and its origin.
     */
    @JvmStatic
    fun isUnlimitedHintsSku(sku: String) = sku.contains("unlimitedhint")
}

/** A buy button of the rewards part; it buys once all nine cards are done. */
open class BuyClickListener(private val fragment: SwimEventFragment, private val sku: String, private val skuType: String) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Before all cards are unlocked, a click does nothing.
        if (fragment.allUnlocked) fragment.onSkuPurchased(SkuPurchase(sku, skuType))
    }
}

/**
 * The hints offer is bought as a one-time "inapp" product, while the year and month offers below
 * are subscriptions.
 */
class BuyUnlimitedClickListener(@Suppress("UNUSED_PARAMETER") kind: Int, fragment: SwimEventFragment, @Suppress("UNUSED_PARAMETER") activity: FragmentActivity) :
    BuyClickListener(fragment, SkuConfig.UNLIMITED_HINTS, "inapp")

class BuyYearClickListener(@Suppress("UNUSED_PARAMETER") kind: Int, fragment: SwimEventFragment, @Suppress("UNUSED_PARAMETER") activity: FragmentActivity) :
    BuyClickListener(fragment, SkuConfig.YEAR, "subs")

class BuyMonthClickListener(@Suppress("UNUSED_PARAMETER") kind: Int, fragment: SwimEventFragment, @Suppress("UNUSED_PARAMETER") activity: FragmentActivity) :
    BuyClickListener(fragment, SkuConfig.MONTH, "subs")

/** Each offer's price next to its regular product's. */
class SkuListObserver(private val fragment: SwimEventFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<Map<String, ProductPrice?>> {
    override fun onChanged(value: Map<String, ProductPrice?>) = with(fragment) {
        // A product missing from the map, or with a null price, gives null text, which shows as
        // empty.
        tvYearPrice.text = value[SkuConfig.YEAR]?.formattedPrice()
        tvYearPriceOrigin.text = value[SkuConfig.YEAR_ORIGIN]?.formattedPrice()
        tvMonthPrice.text = value[SkuConfig.MONTH]?.formattedPrice()
        tvMonthPriceOrigin.text = value[SkuConfig.MONTH_ORIGIN]?.formattedPrice()
        unlimitedPrice.text = value[SkuConfig.UNLIMITED_HINTS]?.formattedPrice()
        tvUnlimitedPriceOrigin.text = value[SkuConfig.UNLIMITED_HINTS_ORIGIN]?.formattedPrice()
    }
}

/** A paid offer closes the event. */
class PurchasedObserver(private val fragment: SwimEventFragment, @Suppress("UNUSED_PARAMETER") kind: Int) : Observer<Int> {
    override fun onChanged(value: Int) {
        // Any other value leaves the screen open. dismissAllowingStateLoss closes it even after
        // its state has been saved.
        if (value == CouponViewModel.PURCHASED) fragment.dismissAllowingStateLoss()
    }
}
