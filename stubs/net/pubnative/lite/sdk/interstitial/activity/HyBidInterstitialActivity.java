// Stand-in for HyBid's interstitial screen (not served here): closing it finishes it.
package net.pubnative.lite.sdk.interstitial.activity;

import android.app.Activity;

public class HyBidInterstitialActivity extends Activity {
    public void dismiss() {
        finish();
    }
}
