// Stand-in for uCrop's UCropActivity (uCrop is not served here): a screen with the image being
// cropped and a button that turns it by 90 degrees. The crop frame is the whole image view.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.coloring.book.coloring.game.paint.by.number.color.page.R;
import com.ixvonix.lib.CropRotateListener;

/**
 * Loads no image from its intent, unlike uCrop's screen, which loads the image its input URI
 * names.
 */
public class UCropActivity extends AppCompatActivity {

    public CropImageView n;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n = new CropImageView(this);
        Button rotate = new Button(this);
        rotate.setText(R.string.crop_rotate);
        rotate.setOnClickListener(new CropRotateListener(this));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(n, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(rotate);
        setContentView(layout);
    }

    /** The image being cropped, placed by its own matrix. */
    public static class CropImageView extends ImageView {

        private final Matrix imageMatrix = new Matrix();

        public CropImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
        }

        /** Turns the image by {@code degrees} about the centre of the crop frame. */
        public void m(float degrees) {
            imageMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(imageMatrix);
        }

        /** Scales and moves the image, at once, the least that makes it cover the crop frame. */
        public void setImageToWrapCropBounds(boolean animate) {
            // Ignores animate and always moves the image at once, whereas uCrop with animate true
            // eases it into place.
            if (getDrawable() == null) {
                return;
            }
            RectF image = imageBounds();
            float scale = Math.max(1, Math.max(getWidth() / image.width(), getHeight() / image.height()));
            imageMatrix.postScale(scale, scale, image.centerX(), image.centerY());
            image = imageBounds();
            float dx = image.left > 0 ? -image.left : image.right < getWidth() ? getWidth() - image.right : 0;
            float dy = image.top > 0 ? -image.top : image.bottom < getHeight() ? getHeight() - image.bottom : 0;
            imageMatrix.postTranslate(dx, dy);
            setImageMatrix(imageMatrix);
        }

        private RectF imageBounds() {
            RectF bounds = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            imageMatrix.mapRect(bounds);
            return bounds;
        }
    }
}
