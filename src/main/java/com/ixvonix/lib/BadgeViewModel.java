/*
 * Keeps the badge list in LiveData and starts loading it in the constructor. The value is set to
 * LOADING, then the badge request is enqueued with callbacks that hold this model.
 */
package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.model.BadgeList;
import com.norsalix.art.request.RequestManager;

public final class BadgeViewModel {
    public static final int DEFAULT_STATE = 0;
    public final MutableLiveData<Resource<BadgeList>> badgeData;

    public BadgeViewModel() {
        this.badgeData = new MutableLiveData<>();
        BadgeCallback badgeCallback = new BadgeCallback(this);
        // LiveData.setValue must run on the main thread, so the constructor must run there too.
        // The value is set before the request is enqueued, so observers see LOADING first.
        this.badgeData.setValue(new Resource<>(ResultStatus.LOADING, null, null));
        RequestManager.Companion.getApi().getBadgeData().enqueue(new BadgeRequestCallback(this, badgeCallback));
    }
}
