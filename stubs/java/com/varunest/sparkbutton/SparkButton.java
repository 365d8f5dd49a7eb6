package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SparkButton: an ImageView with a checked state that shows the active image when
 * checked and the inactive one when not; the spark animation is a short pulse.
 */
public class SparkButton extends ImageView {
    private boolean checked;
    private int activeImage;
    private int inactiveImage;

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        showImage();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setActiveImage(int resourceId) {
        activeImage = resourceId;
        showImage();
    }

    public void setInactiveImage(int resourceId) {
        inactiveImage = resourceId;
        showImage();
    }

    public void playAnimation() {
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    private void showImage() {
        int image = checked ? activeImage : inactiveImage;
        if (image != 0) {
            setImageResource(image);
        }
    }
}
