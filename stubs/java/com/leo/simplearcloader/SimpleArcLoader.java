package com.leo.simplearcloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for SimpleArcLoader's spinning arcs: an indeterminate ProgressBar, so the views that
 * the code casts both to this class and to ProgressBar work either way.
 */
public class SimpleArcLoader extends ProgressBar {
    public SimpleArcLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
