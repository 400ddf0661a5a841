/*
 * Runs one of several deferred calls, chosen by an integer id. The three stored objects are cast
 * to the types that call expects. A caller packs the arguments into the constructor and posts the
 * runnable, and run() switches on the id once. Most ids forward to a static helper in the
 * AppLovin, InMobi, Smaato, Unity Ads or Vungle libraries. Id 5 instead loads daily rewards
 * through a shared view model and observes them, and every other id goes to the default branch.
 */
package com.ixvonix.lib;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;
import com.norsalix.art.view.DailyRewardsItemView;
import com.smaato.sdk.video.vast.model.Tracking;
import com.smaato.sdk.video.vast.tracking.VastEventTracker;
import com.smaato.sdk.video.vast.tracking.macro.PlayerState;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.core.properties.SdkProperties;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.AssetDownloader;
import com.vungle.ads.internal.downloader.DownloadRequest;

import java.util.Map;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). The objects stored in first, second and third must have the
     * types that branch casts to, or run() throws ClassCastException.
     */
    public final int actionId;
    /**
     * Untyped argument slots; their meaning depends only on actionId.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The action id is the third constructor argument, between second and third.
     */
    public DispatchRunnable(Object first, Object second, int actionId, Object third) {
        this.actionId = actionId;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionId) {
            case 0:
                com.applovin.impl.adview.d.b((com.applovin.impl.sdk.network.i) this.first, (AppLovinPostbackListener) this.second, (com.applovin.impl.sdk.n) this.third);
                return;
            case 1:
                com.applovin.impl.mediation.g.e((com.applovin.impl.mediation.g) this.first, (Runnable) this.second, (com.applovin.impl.mediation.b.a) this.third);
                return;
            case 2:
                com.applovin.impl.sdk.b.b.e((com.applovin.impl.sdk.b.b) this.first, (com.applovin.impl.sdk.ad.e) this.second, (Runnable) this.third);
                return;
            case 3:
                com.applovin.impl.sdk.utils.m.n((AppLovinAdRewardListener) this.first, (AppLovinAd) this.second, (Map) this.third);
                return;
            case 4:
                com.inmobi.media.r5.e((com.inmobi.media.r5) this.first, (String) this.second, (String) this.third);
                return;
            case 5:
                // In this case first is a rewards id, second the hosting activity and third the
                // item view.
                String rewardsId = (String) this.first;
                AppCompatActivity activity = (AppCompatActivity) this.second;
                DailyRewardsItemView dailyRewardsItemView = (DailyRewardsItemView) this.third;
                // Fails fast on a null activity or view before any view model is created.
                NullChecks.checkParameter(activity, "$activity");
                NullChecks.checkParameter(dailyRewardsItemView, "this$0");
                // With a null rewards id nothing is loaded and no observer is added.
                if (rewardsId != null) {
                    // ViewModelProvider returns an already existing DailyRewardsViewModel for this
                    // activity. The factory, and the rewardsId it carries, only matter on first
                    // creation.
                    LiveData liveData = ((DailyRewardsViewModel) new ViewModelProvider(activity, new DailyRewardsViewModelFactory(activity.getApplication(), rewardsId)).get(DailyRewardsViewModel.class)).getRewards();
                    RewardsLoadedCallback callback = new RewardsLoadedCallback(activity, dailyRewardsItemView);
                    // The observer is tied to the activity's lifecycle, so LiveData drops it when
                    // the activity is destroyed. Each run of this case adds another observer to
                    // the same shared LiveData, so running it twice for one activity delivers each
                    // update twice.
                    liveData.observe(activity, new ProcessingObserverAdapter(12, callback));
                    return;
                }
                return;
            case 6:
                VastEventTracker.b((VastEventTracker) this.first, (Tracking) this.second, (PlayerState) this.third);
                return;
            case 7:
                SdkProperties.a((IUnityAdsInitializationListener) this.first, (UnityAds.UnityAdsInitializationError) this.second, (String) this.third);
                return;
            case 8:
                AssetDownloader.a((AssetDownloader) this.first, (DownloadRequest) this.second, (AssetDownloadListener) this.third);
                return;
            // Any id other than 0–8 runs the CollectLoader call.
            default:
                CollectLoader.execute((CollectLoader) this.first, (Context) this.second, (CollectLoader.Callback) this.third);
                return;
        }
    }
}
