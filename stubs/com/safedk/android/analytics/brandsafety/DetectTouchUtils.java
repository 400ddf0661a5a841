// Stand-in for SafeDK's touch reporting, which the SDK adds to apps at build time: there is no
// SafeDK here, so a reported touch goes nowhere.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public final class DetectTouchUtils {
    private DetectTouchUtils() {
    }

    public static void activityOnTouch(String sdk, MotionEvent event) {
    }

    public static void viewOnTouch(String sdk, View view, MotionEvent event) {
    }
}
