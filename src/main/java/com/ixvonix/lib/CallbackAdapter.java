/*
 * Adapts one object to many unrelated callback interfaces by pairing a target object with an int
 * dispatchKind. Each callback casts target to the type that callback needs and either forwards the
 * call to it or does the work itself. The methods shared by several callers (onAction, invoke,
 * subscribe and the no-argument onRefresh) switch on dispatchKind to choose a body. The creator
 * must pair each target with the matching kind and callback; a mismatch fails only when the
 * callback fires, as a ClassCastException. Throwables raised inside onAction reach the caller
 * unchanged through sneakyThrow.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.paging.PagedListAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.mobilefuse.sdk.AdController;
import com.mobilefuse.sdk.AdLifecycleEvent;
import com.mobilefuse.sdk.AdLifecycleEventListener;
import com.mobilefuse.sdk.ExtendedAdType;
import com.norsalix.art.activity.ModuleEventDetailActivity;
import com.norsalix.art.activity.PaintingTaskActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.ThemeDetailActivity;
import com.norsalix.art.activity.fragment.PaintingTaskListFragment;
import com.norsalix.art.model.Badge;
import com.norsalix.art.model.BadgeList;
import com.norsalix.art.model.ConstellationInfo;
import com.norsalix.art.model.Event;
import com.norsalix.art.model.EventItem;
import com.norsalix.art.model.EventItemList;
import com.norsalix.art.model.EventState;
import com.norsalix.art.model.FuriousRacingEventInfo;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PrincessEventInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.smaato.sdk.core.network.ConnectionStatusWatcher;
import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.pubnative.lite.sdk.DeviceInfo;
import net.pubnative.lite.sdk.interstitial.activity.HyBidInterstitialActivity;
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId;
import net.pubnative.lite.sdk.views.CloseableContainer;

public final class CallbackAdapter implements ImageAssetDelegate, SingleOnSubscribe, MediaCodecUtil.ScoreProvider, BreadcrumbSource,
        Continuation,
        AdLifecycleEventListener, /* mobilefuse.*/
        NonNullConsumer, /*  smaato.   */
        Predicate, /*   smaato.   */
        HyBidAdvertisingId.Listener, /*  hybid.  */
        ConnectionStatusWatcher.Callback, /*  smaato.   */
        ListenerEvent, ActivityResultCallback, OnRefreshListener, BundledLibraryCallback, CloseableContainer.OnCloseListener, /*  hybid.  */
        DialogActionListener, com.applovin.impl.sdk.j.a, SwipeRefreshLayout.OnRefreshListener, com.applovin.exoplayer2.h.s.a {
    // Selects which body runs in the methods shared by several callbacks.
    public final int dispatchKind;

    /**
     * Object that every callback acts on. Its runtime type must be the one the invoked callback
     * casts it to, for example a BlockingQueue for accept or a TaskCompletionSource for then.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a wrong target type or an unknown kind only
     * shows up when a callback runs.
     */
    public CallbackAdapter(Object target, int dispatchKind) {
        this.dispatchKind = dispatchKind;
        this.target = target;
    }

    /**
     * Casts the item to VastResult before queueing it, so any other type throws before the queue
     * changes. BlockingQueue.add throws IllegalStateException instead of waiting when a
     * capacity-bounded queue is full.
     */
    @Override
    public void accept(Object item) {
        final VastResult result = (VastResult) item;
        ((BlockingQueue) this.target).add(result);
    }

    /**
     * Kinds 0 to 3 run the actions below and any other kind goes to DialogActions.handleDefault
     * with target as a Context. Every Throwable, including checked ones from file copying, is
     * caught and rethrown unchanged.
     */
    @Override
    public void onAction(ActionDialog.Controller controller) {
        try {
            switch (this.dispatchKind) {
                // Collects the id of each PaintingTaskBrief in the adapter's current list, in list
                // order, and unlocks those tasks. For example, a list of three briefs gives three
                // ids. A null current list still calls unlockTasks, with an empty list.
                case 0:
                    final ThemeDetailActivity activity = (ThemeDetailActivity) this.target;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    final ArrayList arrayList = new ArrayList();
                    final PagedListAdapter adapter = activity.paintingTaskAdapter;
                    if (adapter == null) {
                        // This call always throws, so the following throw null is never reached
                        // and only ends the branch for the compiler.
                        Intrinsics.throwUninitializedPropertyAccessException("paintingTaskAdapter");
                        throw null;
                    }
                    final AbstractCollection currentList = adapter.getCurrentList();
                    if (currentList != null) {
                        final Iterator iterator = currentList.iterator();
                        while (iterator.hasNext()) {
                            arrayList.add(((PaintingTaskBrief) iterator.next()).getId());
                        }
                    }

                    // The view model that the unlock call below goes to must be initialised.
                    if (activity.unlockTaskViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("unlockTaskViewModel");
                        throw null;
                    }
                    activity.unlockTaskViewModel.unlockTasks("diamond", arrayList);
                    controller.complete();
                    return;
                // The action handler is optional. The controller is completed whether or not a
                // handler was present.
                case 1:
                    final PaintingTaskActivity activity2 = (PaintingTaskActivity) this.target;
                    Intrinsics.checkNotNullParameter(activity2, "this$0");
                    final TaskActionHandler actionHandler = activity2.actionHandler;
                    if (actionHandler != null) {
                        actionHandler.handle(activity2);
                    }
                    controller.complete();
                    return;
                // Copies the task's animated GIF into the public Downloads folder as the task id
                // plus ".gif". For example, id "t42" becomes Downloads/t42.gif. The logged time
                // covers the path lookup and the copy.
                case 2:
                    final TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = (TaskFinishedWithRecommendListActivity) this.target;
                    Intrinsics.checkNotNullParameter(taskFinishedWithRecommendListActivity, "this$0");
                    final long currentTimeMillis = System.currentTimeMillis();
                    final PaintingTaskBrief taskBrief = taskFinishedWithRecommendListActivity.taskBrief;
                    if (taskBrief == null) {
                        return;
                    }
                    final String animGif = PaintingTask.Companion.getAnimGif(taskFinishedWithRecommendListActivity, taskBrief.getId());
                    final File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    FileUtils.copy(new File(animGif), new File(externalStoragePublicDirectory, taskBrief.getId() + ".gif"));
                    LogUtils.log("TaskFinishedWithRecommendListActivity", "downloadGif take " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
                    controller.complete();
                    return;
                // The target here is the task brief itself, not an activity. It is saved through
                // TaskStore.saveTask before the dialog is completed.
                case 3:
                    final PaintingTaskBrief taskInfo = (PaintingTaskBrief) this.target;
                    Intrinsics.checkNotNullParameter(taskInfo, "$taskInfo");
                    TaskStore.saveTask(1, taskInfo);
                    controller.complete();
                    return;
                default:
                    DialogActions.handleDefault((Context) this.target, controller);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. Writing throw before it only tells the compiler
            // that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Bitmap fetchBitmap(final LottieImageAsset asset) {
        // The folder is joined to the asset's file name with no separator, so it must already end with one.
        // decodeFile returns null when the file is missing or cannot be decoded.
        final String imageFolder = (String) this.target;
        Intrinsics.checkNotNullParameter(imageFolder, "$imageFolder");
        // For example, folder "images/" and file name "img_0.png" decode "images/img_0.png".
        return BitmapFactory.decodeFile(imageFolder + asset.getFileName());
    }

    @Override
    public void registerBreadcrumbHandler(final BreadcrumbHandler handler) {
        final AnalyticsDeferredProxy proxy = (AnalyticsDeferredProxy) this.target;
        // Holding the proxy's lock makes the type check, the record in proxy.breadcrumbHandlers and
        // the forward to proxy.breadcrumbSource one step for other code that locks proxy.
        synchronized (proxy) {
            // The handler is remembered in proxy.breadcrumbHandlers only while proxy.breadcrumbSource
            // is a DisabledBreadcrumbSource. It is always forwarded to proxy.breadcrumbSource.
            if (proxy.breadcrumbSource instanceof DisabledBreadcrumbSource) {
                proxy.breadcrumbHandlers.add(handler);
            }
            proxy.breadcrumbSource.registerBreadcrumbHandler(handler);
        }
    }

    /**
     * Finishes the refresh only once loadStatus is SUCCESS or ERROR, passing true for SUCCESS and
     * false for ERROR. Any other status leaves the refresh running. The layout must be a
     * SmartRefreshLayout or the cast throws.
     */
    @Override
    public void onRefresh(final RefreshLayout layout) {
        final PaintingTaskListFragment paintingTaskListFragment = (PaintingTaskListFragment) this.target;
        Intrinsics.checkNotNullParameter(paintingTaskListFragment, "this$0");
        Intrinsics.checkNotNullParameter(layout, "it");
        final ResultStatus status = paintingTaskListFragment.loadStatus;
        final ResultStatus success = ResultStatus.SUCCESS;
        if (status == success || status == ResultStatus.ERROR) {
            ((SmartRefreshLayout) layout).finishRefresh(status == success);
        }
    }

    @Override
    public int getScore(final Object o) {
        final Format format = (Format) this.target;
        final MediaCodecInfo codecInfo = (MediaCodecInfo) o;
        int n;
        // The score is 1 only when codecInfo.mimeType matches format.sampleMimeType or
        // MediaCodecUtil.getAlternativeCodecMimeType(format) and codecInfo.isFormatSupported accepts
        // the format. Otherwise it is 0.
        if (codecInfo.mimeType.equals(format.sampleMimeType) || codecInfo.mimeType.equals(MediaCodecUtil.getAlternativeCodecMimeType(format))) {
            n = 1;
        } else {
            n = 0;
        }
        // isFormatSupported is consulted only after a MIME match, because && short-circuits.
        return (n != 0 && codecInfo.isFormatSupported(format, false)) ? 1 : 0;
    }

    /**
     * Passes the activity result straight to the Kotlin function held in target and discards its
     * return value.
     */
    @Override
    public void onActivityResult(final Object o) {
        ((Function1) this.target).invoke(o);
    }

    @Override
    public void onConnectionStateChanged() {
        NetworkStateMonitor.c((NetworkStateMonitor) this.target);
    }

    @Override
    public void onHyBidAdvertisingIdFinish(final String advertisingId, final Boolean flag) {
        DeviceInfo.a((DeviceInfo) this.target, advertisingId, flag);
    }

    @Override
    public void invoke(final Object o) {
        // Kinds 3 and 4 forward player state to a Player.EventListener. Every other kind casts the
        // argument to AnalyticsListener only, so a null or wrong argument throws.
        switch (this.dispatchKind) {
            case 3:
                final PlaybackInfo playbackInfo = (PlaybackInfo) this.target;
                final Player.EventListener listener = (Player.EventListener) o;
                listener.onPlayerStateChanged(playbackInfo.playWhenReady, playbackInfo.playbackState);
                return;
            case 4:
                final PlaybackDeviceInfo deviceInfo = (PlaybackDeviceInfo) this.target;
                ((Player.EventListener) o).onDeviceInfoChanged(deviceInfo);
                return;
            // getClass on the cast value throws NullPointerException for a null argument. The
            // value is otherwise unused.
            default:
                ((AnalyticsListener) o).getClass();
        }
    }

    /**
     * Forwards all three arguments unchanged to the AdController held in target.
     */
    @Override
    public void onAdLifecycleEvent(final AdLifecycleEvent adLifecycleEvent, final ExtendedAdType extendedAdType, final Map map) throws Throwable {
        ((AdController) this.target).onAdLifecycleEvent(adLifecycleEvent, extendedAdType, map);
    }

    /**
     * Kind 0 looks up one task brief, kind 1 stores badges, and every other kind filters and
     * records an event list. Each branch finishes by calling onSuccess or onError on the emitter
     * once.
     */
    @Override
    public void subscribe(final SingleEmitter emitter) {
        switch (this.dispatchKind) {
            // Looks in TaskCache.source first and falls back to TaskStore. For example, a cache
            // miss with a store hit emits the stored brief. A miss in both emits an error with
            // message "task is null".
            case 0:
                final String taskId = (String) this.target;
                Intrinsics.checkNotNullParameter(taskId, "$taskId");
                PaintingTaskBrief brief = TaskCache.source.findBrief(taskId);
                if (brief == null) {
                    brief = TaskStore.findBrief(taskId);
                }
                if (brief != null) {
                    emitter.onSuccess(brief);
                    return;
                }
                final Throwable e = new Throwable("task is null");
                emitter.onError(e);
                return;
            // An empty badge list is reported as an error. Otherwise each badge is written and the
            // same BadgeList object is emitted.
            case 1:
                final BadgeList badgeList = (BadgeList) this.target;
                Intrinsics.checkNotNullParameter(badgeList, "$list");
                final List<Badge> badges = badgeList.getBadgeList();
                if (badges.isEmpty()) {
                    final Throwable error = new Throwable("list is empty");
                    emitter.onError(error);
                    return;
                }
                for (final Badge badge : badgeList.getBadgeList()) {
                    Intrinsics.checkNotNullParameter(badge, "badge");
                    BadgeRecord record;
                    // A record already in TaskStore is reused as found. Only a missing record is
                    // built from the badge, with null openedAt and null counts defaulting to 0.
                    if ((record = TaskStore.findBadge(badge.getId())) == null) {
                        record = new BadgeRecord(badge.getId());
                        record.name = badge.getName();
                        record.description = badge.getDescription();
                        record.img = badge.getImg();
                        record.img2 = badge.getImg2();
                        final Long openedAt = badge.getOpenedAt();
                        record.openedAt = ((openedAt != null) ? openedAt : 0L);
                        final Integer hintRewardCount = badge.getHintRewardCount();
                        record.hintRewardCount = ((hintRewardCount != null) ? hintRewardCount : 0);
                        final Integer adRewardCount = badge.getAdRewardCount();
                        record.adRewardCount = ((adRewardCount != null) ? adRewardCount : 0);
                        // A limit of -1 means no truncation, so the "..." marker is never added.
                        // Ids ["a", "b"] become "a, b".
                        record.taskIds = CollectionsKt.joinToString(badge.getTaskIdList(), ", ", "", "", -1, "...", null);
                    }
                    // Inserts every badge's record, including records that were found and not
                    // changed.
                    AppDatabase.holder.get().badgeDao().insert(record);
                }
                emitter.onSuccess(badgeList);
                return;
            // An empty all-events list gives the error "list is empty". Otherwise the card and
            // theme lists are filtered and sorted, event dates are saved, and every event key is
            // recorded.
            default:
                final EventItemList eventItemList = (EventItemList) this.target;
                Intrinsics.checkNotNullParameter(eventItemList, "$list");
                if (!eventItemList.getAllEventList().isEmpty()) {
                    final List<EventItem> cardEventItemList = eventItemList.getCardEventItemList();
                    final ArrayList keptCards = new ArrayList<Object>();
                    for (final EventItem eventItem : cardEventItemList) {
                        // Keep started events that are not on the deprecated list.
                        boolean keep = false;
                        if (eventItem.getEventState() != EventState.NOT_START) {
                            boolean deprecated = false;
                            for (final Event event : Event.Companion.getDeprecatedEventList()) {
                                if (Intrinsics.areEqual(event.getKey(), eventItem.getId())) {
                                    deprecated = true;
                                    break;
                                }
                            }
                            keep = !deprecated;
                        }
                        if (keep) {
                            keptCards.add(eventItem);
                        }
                    }
                    // The sorted result replaces the card list, so the date updates below only see
                    // cards that passed the filter.
                    eventItemList.setCardEventItemList(CollectionsKt.sortedWith(keptCards, new CardEventComparator<>()));
                    final List<EventItem> themeEventItemList = eventItemList.getThemeEventItemList();
                    final ArrayList keptThemes = new ArrayList();
                    for (final EventItem eventItem : themeEventItemList) {
                        boolean keep = false;
                        if (eventItem.getEventState() != EventState.NOT_START) {
                            boolean deprecated = false;
                            for (final Event event : Event.Companion.getDeprecatedEventList()) {
                                if (Intrinsics.areEqual(event.getKey(), eventItem.getId())) {
                                    deprecated = true;
                                    break;
                                }
                            }
                            keep = !deprecated;
                        }
                        if (keep) {
                            keptThemes.add(eventItem);
                        }
                    }
                    // Theme items go through the same started and not-deprecated filter as cards,
                    // but are sorted with ThemeEventComparator.
                    eventItemList.setThemeEventItemList(CollectionsKt.sortedWith(keptThemes, new ThemeEventComparator<>()));
                    // Only kept cards update their dates. A card that has not started or is
                    // deprecated leaves the stored dates unchanged. At most one branch matches
                    // each id.
                    for (final EventItem eventItem : eventItemList.getCardEventItemList()) {
                        final String id = eventItem.getId();
                        final Event.Companion companion = Event.Companion;
                        if (Intrinsics.areEqual(id, companion.getPRINCESS_EVENT().getKey())) {
                            PrincessEventInfo.Companion.getPrincessEventInfo().updateDate(eventItem.getStartAt(), eventItem.getEndAt());
                        }
                        else if (Intrinsics.areEqual(id, companion.getSWIM_EVENT().getKey())) {
                            final Long startAt = eventItem.getStartAt();
                            // Integer division by 1000 truncates, so 90500 is stored as 90. A null
                            // time is stored as 0.
                            PrefUtils.putLong("prefSwimEventStartAt", ((startAt != null) ? startAt / 1000 : 0L));
                            final Long endAt = eventItem.getEndAt();
                            PrefUtils.putLong("prefSwimEventEndAt", ((endAt != null) ? endAt / 1000 : 0L));
                        }
                        else if (Intrinsics.areEqual(id, companion.getCONSTELLATIONS_2023().getKey())) {
                            ConstellationInfo.Companion.getConstellationInfo().updateDate(eventItem.getStartAt(), eventItem.getEndAt());
                        }
                    }
                    // Only the furious racing event's dates are taken from the theme list.
                    for (final EventItem eventItem : eventItemList.getThemeEventItemList()) {
                        if (Intrinsics.areEqual(eventItem.getId(), Event.Companion.getFURIOUS_RACING_EVENT().getKey())) {
                            FuriousRacingEventInfo.Companion.getFuriousRacingEventInfo().updateDate(eventItem.getStartAt(), eventItem.getEndAt());
                        }
                    }
                    // Keys from all events are added, including those filtered out above. The list
                    // size, or 10 when it is not a Collection, only presizes the buffer.
                    final Set eventKeyFromOnline = Event.Companion.getEventKeyFromOnline();
                    final Iterable allEventList = eventItemList.getAllEventList();
                    final ArrayList onlineEvents = new ArrayList(CollectionsKt.collectionSizeOrDefault(allEventList, 10));
                    for (final EventItem eventItem : (Iterable<EventItem>) allEventList) {
                        onlineEvents.add(new Event(eventItem.getId()));
                    }
                    eventKeyFromOnline.addAll(onlineEvents);
                    emitter.onSuccess(eventItemList);
                    return;
                }
                final Throwable error = new Throwable("list is empty");
                emitter.onError(error);
        }
    }

    @Override
    public void onBlackViewDetected(final View view) {
        com.applovin.impl.adview.activity.b.a.h((com.applovin.impl.adview.activity.b.a) this.target, view);
    }

    @Override
    public void onClose() {
        ((HyBidInterstitialActivity) this.target).dismiss();
    }

    @Override
    public boolean test(final Object o) {
        return VastEventTracker.c((VastEventTracker) this.target, (Tracking) o);
    }

    /**
     * Copies the finished task's outcome into the TaskCompletionSource. The try methods do nothing
     * if the source already holds a result. A failed task with a null exception throws
     * NullPointerException from requireNonNull. The continuation itself always returns null.
     */
    @Override
    public Object then(final Task task) {
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        }
        else {
            final Exception exception = task.getException();
            Objects.requireNonNull(exception);
            taskCompletionSource.trySetException(exception);
        }
        return null;
    }

    /**
     * Kind 11 reloads the event detail model and logs a refresh event. Every other kind treats
     * target as a RefreshPage.
     */
    @Override
    public void onRefresh() {
        switch (this.dispatchKind) {
            case 11:
                final ModuleEventDetailActivity moduleEventDetailActivity = (ModuleEventDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(moduleEventDetailActivity, "this$0");
                final EventDetailModel model;
                if ((model = moduleEventDetailActivity.model) == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("model");
                    throw null;
                }
                model.reload();
                Analytics.tracker.logEvent("NoData_Refresh_onCreate");
                return;
            default:
                final RefreshPage page = (RefreshPage) this.target;
                Intrinsics.checkNotNullParameter(page, "this$0");
                final RefreshHelper helper;
                if ((helper = page.refreshHelper) != null) {
                    // The refresh helper is optional and is reset only when present.
                    helper.reset();
                }
                // getClass throws if the page model is null, which stops the reload below from
                // running.
                page.getPageModel().getClass();
                // Reloads the full task list from the cache through TaskListLoader.
                TaskListLoader.load(TaskCache.source.loadAll());
        }
    }

    @Override
    public com.applovin.exoplayer2.h.s createProgressiveMediaExtractor() {
        return com.applovin.exoplayer2.h.u.a.b((com.applovin.exoplayer2.e.l) this.target);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so it never fails. The original throwable, with its
        // type and stack trace, reaches the caller even when it is a checked exception.
        throw (T) thrown;
    }
}
