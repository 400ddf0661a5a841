/*
 * A ConstraintLayout that passes each touch event dispatched to it to
 * DetectTouchUtils.viewOnTouch, then dispatches it normally. The value super returns is left
 * unchanged. It also holds a settable listener whose interface declares no methods, and getStatus
 * always returns 0.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class TouchTrackingLayout extends ConstraintLayout {
    public TouchListener listener;

    public interface TouchListener {
    }

    protected TouchTrackingLayout() {
        // Passes a null context to the superclass.
        super(null);
    }

    public TouchTrackingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final TouchListener getListener() {
        return this.listener;
    }

    public final int getStatus() {
        return 0;
    }

    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Runs before super, so every dispatched event is reported, whether or not a child
        // consumes it.
        DetectTouchUtils.viewOnTouch("bolts", this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override // androidx.constraintlayout.widget.ConstraintLayout, android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures exactly as ConstraintLayout does.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setListener(TouchListener touchListener) {
        this.listener = touchListener;
    }
}
