/*
 * Builder calls fill one overlay before show() attaches it to the activity's content view; a tap
 * detaches it, and later taps do nothing since dismiss finds no parent.
 */
package com.github.florent37.tutoshowcase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for TutoShowcase: shows its content layout in a full-screen overlay above the activity
 * and calls the listener once a tap dismisses it. The highlight shapes and swipe hints are not
 * drawn; a click listener set on a shape is called when the overlay is tapped.
 */
public class TutoShowcase {
    public interface Listener {
        void onDismissed();
    }

    private final Activity activity;
    private final FrameLayout container;
    private Listener listener;
    private View.OnClickListener shapeClick;

    private TutoShowcase(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setBackgroundColor(0xCC000000);
        container.setClickable(true);
        container.setOnClickListener(v -> dismiss());
    }

    public static TutoShowcase from(Activity activity) {
        return new TutoShowcase(activity);
    }

    public TutoShowcase setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public TutoShowcase setContentView(int layout) {
        LayoutInflater.from(activity).inflate(layout, container, true);
        return this;
    }

    public TutoShowcase setFitsSystemWindows(boolean fitsSystemWindows) {
        container.setFitsSystemWindows(fitsSystemWindows);
        return this;
    }

    /**
     * The view id is ignored, unlike TutoShowcase, which places the following shape or swipe hint
     * on that view.
     */
    public ViewActions on(int viewId) {
        return new ViewActions(this);
    }

    public TutoShowcase show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    private void dismiss() {
        if (container.getParent() == null) {
            return;
        }
        ((ViewGroup) container.getParent()).removeView(container);
        if (shapeClick != null) {
            shapeClick.onClick(container);
        }
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public static class ViewActions {
        private final TutoShowcase showcase;

        ViewActions(TutoShowcase showcase) {
            this.showcase = showcase;
        }

        public ActionViewActionsEditor displaySwipableLeft() {
            return new ActionViewActionsEditor(showcase);
        }

        public ActionViewActionsEditor displaySwipableRight() {
            return new ActionViewActionsEditor(showcase);
        }

        public ShapeViewActionsEditor addRoundRect(float roundRect) {
            return new ShapeViewActionsEditor(showcase);
        }
    }

    public static class ActionViewActionsEditor {
        private final TutoShowcase showcase;

        ActionViewActionsEditor(TutoShowcase showcase) {
            this.showcase = showcase;
        }

        /**
         * Delay and animation flags are ignored here; the library applies them to the swipe hint.
         */
        public ActionViewActionsEditor delayed(int delay) {
            return this;
        }

        public ActionViewActionsEditor animated(boolean animated) {
            return this;
        }

        public TutoShowcase show() {
            return showcase.show();
        }
    }

    public static class ShapeViewActionsEditor {
        private final TutoShowcase showcase;

        ShapeViewActionsEditor(TutoShowcase showcase) {
            this.showcase = showcase;
        }

        public ShapeViewActionsEditor onClick(View.OnClickListener listener) {
            showcase.shapeClick = listener;
            return this;
        }

        public TutoShowcase show() {
            return showcase.show();
        }
    }
}
