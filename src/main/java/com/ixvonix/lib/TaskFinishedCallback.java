/*
 * Handles the single result of a reactive lookup for a finished task, which arrives as an array
 * holding a type code and a value. Type "0" builds a SimpleViewModel for the value and observes
 * its live data with an EventObserver. Type "1" builds a PuzzleViewModel and observes its event
 * live data with a PuzzleEventObserver. Both observations are tied to the activity's lifecycle;
 * other type codes and errors are ignored.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.norsalix.art.activity.TaskFinishedWithRecommendListActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.internal.Intrinsics;

public final class TaskFinishedCallback implements SingleObserver<String[]> {
    public final TaskFinishedWithRecommendListActivity activity;
    public final String taskId;

    public TaskFinishedCallback(TaskFinishedWithRecommendListActivity activity, String taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        Intrinsics.checkNotNullParameter(disposable, "d");
    }

    @Override
    public final void onSuccess(String[] typeAndValue) {
        Intrinsics.checkNotNullParameter(typeAndValue, "typeAndValue");
        // Index 0 is the type code and index 1 the value, so the array needs at least two
        // elements; for example "2" falls through both branches and nothing happens.
        if (Intrinsics.areEqual(typeAndValue[0], "0")) {
            TaskFinishedWithRecommendListActivity activity = this.activity;
            String value = typeAndValue[1];
            String taskId = this.taskId;

            activity.getClass();
            Application application = activity.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "application");
            // The factory receives the application and the value. The live data's current value is
            // itself cast to MutableLiveData and observed, so it must already be set when this
            // runs.
            SimpleViewModelFactory simpleViewModelFactory = new SimpleViewModelFactory(application, value);
            ((MutableLiveData) new ViewModelProvider(activity, simpleViewModelFactory).get(SimpleViewModel.class).liveData.getValue()).observe(activity, new EventObserver(1, activity, taskId));
        } else if (Intrinsics.areEqual(typeAndValue[0], "1")) {
            TaskFinishedWithRecommendListActivity activity = this.activity;
            String value = typeAndValue[1];
            String taskId = this.taskId;

            activity.getClass();
            Application application = activity.getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "application");
            PuzzleViewModelFactory puzzleViewModelFactory = new PuzzleViewModelFactory(application, value, 1);
            ((MutableLiveData) ViewModelProviders.of(activity, puzzleViewModelFactory).get(PuzzleViewModel.class).eventLiveData.getValue()).observe(activity, new PuzzleEventObserver(activity, value, taskId));
        }
    }

    /**
     * Errors are dropped: no view model is created and nothing is observed.
     */
    @Override
    public final void onError(Throwable rt) {
    }
}
