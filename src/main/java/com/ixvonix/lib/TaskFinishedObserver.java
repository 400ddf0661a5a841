package com.ixvonix.lib;

import android.content.Context;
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
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Credits a finished task to running puzzle, card, badge and racing events, and may open a puzzle,
 * badge reward or racing dialog.
 */
public final class TaskFinishedObserver implements Observer {
    public final TaskFinishedWithRecommendListActivity activity;
    public final String taskId;
    public final boolean allowOwnPoster;

    public TaskFinishedObserver(TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity, String str, boolean z) {
        this.activity = taskFinishedWithRecommendListActivity;
        this.taskId = str;
        this.allowOwnPoster = z;
    }

    @Override
    public final void onChanged(Object obj) {
        TaskFinishedWithRecommendListActivity taskFinishedWithRecommendListActivity = this.activity;
        String taskId = this.taskId;
        boolean z = this.allowOwnPoster;
        Resource resource = (Resource) obj;
        List<PaintingTaskBrief> list = TaskFinishedWithRecommendListActivity.recommendTasks;
        // A null activity or task id throws here, before the resource is examined.
        Intrinsics.checkNotNullParameter(taskFinishedWithRecommendListActivity, "this$0");
        Intrinsics.checkNotNullParameter(taskId, "$taskId");
        // Null or non-success results are ignored, so nothing is recorded until a SUCCESS value
        // arrives.
        if (resource == null) {
            return;
        }
        ResultStatus status = resource.status;
        if (status == null || status != ResultStatus.SUCCESS) {
            return;
        }
        Iterator it = MapsKt.toList(PuzzleEventInfo.Companion.getPuzzleInfoMap()).iterator();
        while (it.hasNext()) {
            Pair briefCache = (Pair) it.next();
            String str = (String) briefCache.getFirst();
            PuzzleEventInfo puzzleEventInfo = (PuzzleEventInfo) briefCache.getSecond();
            String str2 = puzzleEventInfo.getPosterId();
            boolean z3 = false;

            // A puzzle event qualifies only if it came from the server, is within its interval and
            // has a poster id.
            if (puzzleEventInfo.isFromServer() && puzzleEventInfo.isInInterval() && str2 != null) {
                Iterable resList = puzzleEventInfo.getResList();
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(resList, 10));
                Iterator it2 = resList.iterator();
                while (it2.hasNext()) {
                    arrayList.add(((PaintingTaskBrief) it2.next()).getId());
                }
                // The task must belong to the event and must not be the poster task itself, and
                // the caller must allow the poster.
                if (arrayList.contains(taskId) && !Intrinsics.areEqual(taskId, str2) && z) {
                    z3 = true;
                }
            }
            if (z3) {
                // Once the flag is set, later qualifying puzzle events in this activity neither
                // record the task nor show a dialog.
                if (!taskFinishedWithRecommendListActivity.isPuzzleDialogShown) {
                    puzzleEventInfo.recordTaskDone(taskId);
                    Context context = Analytics.getContext();
                    Bundle bundle = BundleFactory.bundleOf("eventKey", str);
                    // The count is read after recording, so it includes this task.
                    bundle.putInt("type", puzzleEventInfo.getPuzzleEventSaveInfo().getFinishedTaskIdSet().size());
                    Unit unitValue = Unit.INSTANCE;
                    Analytics.logEvent(bundle, "PuzzleEvent_GiftPoster_Unlock");
                    int i = PuzzleEventDialog.dialogCount;
                    Intrinsics.checkNotNullParameter(str, "eventId");
                    PuzzleEventDialog puzzleEventDialog = new PuzzleEventDialog();
                    // Back presses and outside taps cannot dismiss it.
                    puzzleEventDialog.setCancelable(false);
                    Bundle arguments = new Bundle();
                    arguments.putString("id", str);
                    puzzleEventDialog.setArguments(arguments);
                    puzzleEventDialog.listener = new PuzzleFinishListener(taskFinishedWithRecommendListActivity, str2);
                    FragmentManager supportFragmentManager = taskFinishedWithRecommendListActivity.getSupportFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    puzzleEventDialog.show(supportFragmentManager, "puzzle_event_finish");
                    // Set after show, so a later emission does not stack a second puzzle dialog.
                    taskFinishedWithRecommendListActivity.isPuzzleDialogShown = true;
                }
            }
        }
        for (CardEventInfo info : CardEventInfo.Companion.getCardInfoMap().values()) {
            Iterable resList2 = info.getResList();
            ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(resList2, 10));
            Iterator it3 = resList2.iterator();
            while (it3.hasNext()) {
                arrayList2.add(((PaintingTaskBrief) it3.next()).getId());
            }
            // Card events record the task with no interval or server check.
            if (arrayList2.contains(taskId)) {
                info.recordTaskFinished(taskId);
            }
        }
        Iterator it4 = MapsKt.toList(BadgeEventInfo.Companion.getBadgeInfoMap()).iterator();
        while (it4.hasNext()) {
            Pair briefCache2 = (Pair) it4.next();
            String str3 = (String) briefCache2.getFirst();
            BadgeEventInfo badgeEventInfo = (BadgeEventInfo) briefCache2.getSecond();
            // Badge events outside their interval are skipped entirely.
            if (badgeEventInfo.isInInterval()) {
                Iterable resList3 = badgeEventInfo.getResList();
                ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(resList3, 10));
                Iterator it5 = resList3.iterator();
                while (it5.hasNext()) {
                    arrayList3.add(((PaintingTaskBrief) it5.next()).getId());
                }
                // The finished-set check stops a repeated emission from recording the task twice
                // or reopening the reward dialog.
                if (arrayList3.contains(taskId) && !badgeEventInfo.getBadgeEventSaveInfo().getFinishedTaskIdSet().contains(taskId)) {
                    badgeEventInfo.recordTaskDone(taskId);
                    // The reward dialog, keyed by the badge event id, opens only when this task
                    // completes the set.
                    if (badgeEventInfo.isFinishedAllTasks()) {
                        int i2 = DialogFactory.REWARD_ID;
                        BaseDialogFragment create = DialogFactory.factory.create(str3);
                        FragmentManager supportFragmentManager2 = taskFinishedWithRecommendListActivity.getSupportFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(supportFragmentManager2, "supportFragmentManager");
                        create.show(supportFragmentManager2, "badge_event_reward");
                    }
                }
            }
        }
        // The racing dialog appears at most once per activity while this flag stays set.
        if (!taskFinishedWithRecommendListActivity.isRacingDialogShown) {
            FuriousRacingEventInfo.Companion companion = FuriousRacingEventInfo.Companion;
            // Requires the event in its interval and the task in its list, and excludes one fixed
            // task id.
            if (companion.getFuriousRacingEventInfo().isInInterval() && companion.getFuriousRacingEventInfo().getTaskIdList().contains(taskId) && !Intrinsics.areEqual(taskId, "4GAiqBUUQQ")) {
                companion.getFuriousRacingEventInfo().recordTaskDone(taskId);
                Context context = Analytics.getContext();
                Bundle bundle = new Bundle();
                // The count is taken after recording, so it includes this task.
                bundle.putInt("type", companion.getFuriousRacingEventInfo().getFinishedTaskIdSet().size());
                Unit unitValue = Unit.INSTANCE;
                Analytics.logEvent(bundle, "RacingEvent_GiftPoster_Unlock");
                FuriousRacingEventDialog furiousRacingEventDialog = new FuriousRacingEventDialog();
                furiousRacingEventDialog.setCancelable(false);
                // Set before show, unlike the puzzle path; both are set within the same call.
                taskFinishedWithRecommendListActivity.isRacingDialogShown = true;
                furiousRacingEventDialog.listener = new RacingFinishListener(taskFinishedWithRecommendListActivity);
                FragmentManager supportFragmentManager3 = taskFinishedWithRecommendListActivity.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(supportFragmentManager3, "supportFragmentManager");
                furiousRacingEventDialog.show(supportFragmentManager3, "furious_racing_event_finish");
            }
        }
    }
}
