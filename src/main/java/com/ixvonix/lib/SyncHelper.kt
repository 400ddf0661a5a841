/*
 * Holds the sync state and the last sync time as process-wide LiveData that SyncViewModel exposes.
 * checkDeviceInfo compares the device the cloud holds for the signed-in account with this
 * install's stored id, and reports one outcome. startSync uploads the ids of Done works under that
 * id on an IO coroutine, then publishes SYNCED and the time on the main thread. The sign-out
 * dialog logs out and clears the time.
 */
package com.ixvonix.lib

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.model.ExecuteStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import standin.CloudSync
import standin.SignIn
import java.text.DateFormat
import java.util.Date
import java.util.UUID

/** Syncs the signed-in account's finished works with the cloud, one device an account. */
object SyncHelper {
    /**
     * checkDeviceInfo calls exactly one of these per check: onError when no account is signed in,
     * otherwise the one matching the cloud's device.
     */
    interface SyncCallback {
        fun onSignOut()
        fun onError(error: Throwable)
        fun onSyncStarted()
        fun onSyncFinished()
    }

    /** NONE (not signed in), SYNCING, FAILED or SYNCED. */
    @JvmField
    val syncState = MutableLiveData("NONE")

    /** When the works were last synced, as the user reads it; null when signed out. */
    @JvmField
    val lastSyncTime = MutableLiveData<String?>()

    @JvmStatic
    fun isSyncEnabled() = UserManager.isAccountEnabled()

    /**
     * Writes through value, so it must run on the main thread, as LiveData requires.
     */
    @JvmStatic
    fun setSyncState(context: Context, state: String) {
        syncState.value = state
    }

    /**
     * The first call stores a random UUID, and later calls return that same stored id, which is
     * what lets the cloud tell this install from others.
     */
    private fun deviceId(context: Context): String = PrefUtils.getString("prefDeviceId")
        ?: UUID.randomUUID().toString().also { PrefUtils.putString(context, "prefDeviceId", it) }

    /**
     * Asks the cloud which device syncs the account: none yet starts the first sync, this one syncs
     * again, another one signs the account out here.
     */
    @JvmStatic
    fun checkDeviceInfo(activity: FragmentActivity, callback: SyncCallback) {
        val account = SignIn.account ?: return callback.onError(IllegalStateException("not signed in"))
        when (CloudSync.deviceOf(account)) {
            null -> callback.onSyncStarted()
            deviceId(activity) -> callback.onSyncFinished()
            else -> callback.onSignOut()
        }
    }

    /** Uploads the finished works; with shouldWait a spinner shows until the cloud has them. */
    @JvmStatic
    fun startSync(activity: FragmentActivity, callback: StartSyncCallback, shouldWait: Boolean) {
        // When signed out nothing happens at all: no spinner, no state change and no callback.
        val account = SignIn.account ?: return
        val device = deviceId(activity)
        val loading = if (shouldWait) LoadingHelper().also { it.show(activity) } else null
        CoroutineScope(Dispatchers.IO).launch {
            val done = ExecuteStateRepository.getByStatus(ExecuteStatus.Done).map { it.id }
            // The upload's return value becomes a Date, formatted in the default locale's
            // date-time style; this text is what is shown as the last sync time.
            val time = DateFormat.getDateTimeInstance().format(Date(CloudSync.upload(account, device, done)))
            // LiveData values and the spinner must be touched on the main thread, hence the switch
            // after the IO work.
            withContext(Dispatchers.Main) {
                loading?.dismiss()
                syncState.value = "SYNCED"
                lastSyncTime.value = time
                callback.onSynced(time)
            }
        }
    }

    /** Tells the user that another device syncs the account, and signs it out here. */
    @JvmStatic
    fun showSignOutDialog(activity: FragmentActivity, listener: SignOutHelper.OnSignedOutListener) {
        // Not cancelable, so OK is the only way out and it always signs out here; a null last sync
        // time makes SyncedObserver ignore the change.
        AlertDialog.Builder(activity)
            .setMessage(R.string.log_in_on_other_device)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                LoginHelper.logOut(activity)
                lastSyncTime.value = null
                listener.onSignedOut()
            }
            .show()
    }
}
