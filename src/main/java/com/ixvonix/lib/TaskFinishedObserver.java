/*
 * When a resource for a finished task reports success, records the task in every event it belongs
 * to and shows reward dialogs. Four passes run in order: puzzle events record the task and show
 * one gift dialog, card events only record it, badge events record it and show a reward once all
 * their tasks are done, and the racing event records it and shows one dialog. Flags on the
 * activity limit the puzzle and racing dialogs to one each per activity.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity.PuzzleFinishListener;
import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity.RacingFinishListener;
import com.norsalix.art.model.BadgeEventInfo;
import com.norsalix.art.model.CardEventInfo;
import com.norsalix.art.model.FuriousRacingEventInfo;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PuzzleEventInfo;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TaskFinishedObserver implements Observer {
    public final TaskFinishedWithRecommendListActivity activity;
    public final String taskId;
    /**
     * Must be true for any puzzle event to count this task; when it is false, the puzzle pass
     * records nothing.
     */
    public final boolean allowOwnPoster;

    public TaskFinishedObserver(TaskFinishedWithRecommendListActivity activity, String taskId, boolean allowOwnPoster) {
        this.activity = activity;
        this.taskId = taskId;
        this.allowOwnPoster = allowOwnPoster;
    }

    @Override
    public final void onChanged(Object obj) {
        TaskFinishedWithRecommendListActivity activity = this.activity;
        String taskId = this.taskId;
        boolean allowOwnPoster = this.allowOwnPoster;
        Resource resource = (Resource) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(taskId, "$taskId");
        // A null resource, or any status other than SUCCESS, ends the call before any event is
        // touched.
        if (resource == null) {
            return;
        }
        ResultStatus status = resource.status;
        if (status == null || status != ResultStatus.SUCCESS) {
            return;
        }
        // The map's entries are turned into a list of pairs, each pairing an event id with its
        // info.
        Iterator puzzleEntries = MapsKt.toList(PuzzleEventInfo.Companion.getPuzzleInfoMap()).iterator();
        while (puzzleEntries.hasNext()) {
            Pair entry = (Pair) puzzleEntries.next();
            String eventId = (String) entry.getFirst();
            PuzzleEventInfo puzzleEventInfo = (PuzzleEventInfo) entry.getSecond();
            String posterId = puzzleEventInfo.getPosterId();
            boolean qualifies = false;

            // A puzzle event qualifies only if it came from the server, is inside its interval,
            // has a poster id, lists this task among its resources, and the task is not the poster
            // itself.
            if (puzzleEventInfo.isFromServer() && puzzleEventInfo.isInInterval() && posterId != null) {
                Iterable resList = puzzleEventInfo.getResList();
                ArrayList taskIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(resList, 10));
                Iterator resIterator = resList.iterator();
                while (resIterator.hasNext()) {
                    taskIds.add(((PaintingTaskBrief) resIterator.next()).getId());
                }
                if (taskIds.contains(taskId) && !Intrinsics.areEqual(taskId, posterId) && allowOwnPoster) {
                    qualifies = true;
                }
            }
            if (qualifies) {
                // Once a dialog has been shown, later qualifying events are skipped entirely,
                // including recordTaskDone; for example, with two qualifying events only the first
                // in map order is recorded.
                if (!activity.isPuzzleDialogShown) {
                    puzzleEventInfo.recordTaskDone(taskId);
                    Bundle bundle = BundleFactory.bundleOf("eventKey", eventId);
                    // Read after recordTaskDone, so the logged count reflects any change that call
                    // made to the finished set.
                    bundle.putInt("type", puzzleEventInfo.getPuzzleEventSaveInfo().getFinishedTaskIdSet().size());
                    Analytics.logEvent(bundle, "PuzzleEvent_GiftPoster_Unlock");
                    Intrinsics.checkNotNullParameter(eventId, "eventId");
                    PuzzleEventDialog puzzleEventDialog = new PuzzleEventDialog();
                    puzzleEventDialog.setCancelable(false);
                    Bundle arguments = new Bundle();
                    arguments.putString("id", eventId);
                    puzzleEventDialog.setArguments(arguments);
                    // The listener is given the activity and the poster id checked above, which is
                    // non-null here.
                    puzzleEventDialog.listener = new PuzzleFinishListener(activity, posterId);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    puzzleEventDialog.show(supportFragmentManager, "puzzle_event_finish");
                    // Set after show; this flag also blocks further puzzle dialogs on this
                    // activity for later emissions.
                    activity.isPuzzleDialogShown = true;
                }
            }
        }
        // Card events have no interval or source check, so every card event that lists the task
        // records it.
        for (CardEventInfo info : CardEventInfo.Companion.getCardInfoMap().values()) {
            Iterable resList = info.getResList();
            ArrayList taskIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(resList, 10));
            Iterator resIterator = resList.iterator();
            while (resIterator.hasNext()) {
                taskIds.add(((PaintingTaskBrief) resIterator.next()).getId());
            }
            if (taskIds.contains(taskId)) {
                info.recordTaskFinished(taskId);
            }
        }
        Iterator badgeEntries = MapsKt.toList(BadgeEventInfo.Companion.getBadgeInfoMap()).iterator();
        while (badgeEntries.hasNext()) {
            Pair entry = (Pair) badgeEntries.next();
            String badgeEventId = (String) entry.getFirst();
            BadgeEventInfo badgeEventInfo = (BadgeEventInfo) entry.getSecond();
            if (badgeEventInfo.isInInterval()) {
                Iterable resList = badgeEventInfo.getResList();
                ArrayList taskIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(resList, 10));
                Iterator resIterator = resList.iterator();
                while (resIterator.hasNext()) {
                    taskIds.add(((PaintingTaskBrief) resIterator.next()).getId());
                }
                // The task must be listed and not yet in the event's finished set, so a repeated
                // emission for the same task neither records it again nor reaches the reward
                // check.
                if (taskIds.contains(taskId) && !badgeEventInfo.getBadgeEventSaveInfo().getFinishedTaskIdSet().contains(taskId)) {
                    badgeEventInfo.recordTaskDone(taskId);
                    // Checked right after recording, so the reward dialog for this badge event id
                    // appears on the recording after which all tasks count as finished; no
                    // activity flag limits it.
                    if (badgeEventInfo.isFinishedAllTasks()) {
                        BaseDialogFragment create = DialogFactory.factory.create(badgeEventId);
                        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                        create.show(supportFragmentManager, "badge_event_reward");
                    }
                }
            }
        }
        // The racing event is one companion instance rather than a map; it must be inside its
        // interval and list the task, and one fixed task id is excluded by name.
        if (!activity.isRacingDialogShown) {
            FuriousRacingEventInfo.Companion companion = FuriousRacingEventInfo.Companion;
            if (companion.getFuriousRacingEventInfo().isInInterval() && companion.getFuriousRacingEventInfo().getTaskIdList().contains(taskId) && !Intrinsics.areEqual(taskId, "4GAiqBUUQQ")) {
                companion.getFuriousRacingEventInfo().recordTaskDone(taskId);
                Bundle bundle = new Bundle();
                bundle.putInt("type", companion.getFuriousRacingEventInfo().getFinishedTaskIdSet().size());
                Analytics.logEvent(bundle, "RacingEvent_GiftPoster_Unlock");
                FuriousRacingEventDialog furiousRacingEventDialog = new FuriousRacingEventDialog();
                furiousRacingEventDialog.setCancelable(false);
                // Set before show, unlike the puzzle flag, which is set after.
                activity.isRacingDialogShown = true;
                furiousRacingEventDialog.listener = new RacingFinishListener(activity);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                furiousRacingEventDialog.show(supportFragmentManager, "furious_racing_event_finish");
            }
        }
    }
}
