package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SparkButton: an ImageView with a checked state (a state_checked drawable state,
 * for selector images) that shows the active image when checked and the inactive one when not, once
 * they are set; the spark animation is a short pulse.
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
        refreshDrawableState();
        showImage();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, new int[]{android.R.attr.state_checked}) : state;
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
