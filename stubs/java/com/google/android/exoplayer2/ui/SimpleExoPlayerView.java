package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Stand-in for ExoPlayer 2.5's SimpleExoPlayerView: a black frame that holds the player.
 */
public class SimpleExoPlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    /**
     * Only stores the player; ExoPlayer's view also shows its video.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
