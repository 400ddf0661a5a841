package com.ixvonix.lib;

import android.view.View;

import com.yalantis.ucrop.UCropActivity;

public final class CropRotateListener implements View.OnClickListener {

    public final UCropActivity activity;

    public CropRotateListener(UCropActivity activity) {
        this.activity = activity;
    }

    // Rotates the crop image by 90 degrees and refits it to the crop bounds
    @Override
    public final void onClick(View view) {
        activity.n.m(90);
        // This runs after the rotation, so the refit acts on the already rotated image.
        activity.n.setImageToWrapCropBounds(true);
    }

}
