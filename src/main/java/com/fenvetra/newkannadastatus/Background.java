/*
 * Lets the user preview a message over a background colour and a tiled pattern, then returns the
 * chosen indices. onCreate reads the message and the starting indices from the launching intent
 * and paints both layers. onTouchEvent treats a short, nearly still touch as a tap that moves to
 * the next pattern, and a long horizontal drag as a swipe that steps the colour back or forward.
 * The indices are static, so every instance of this activity shares them.
 */
package com.fenvetra.newkannadastatus;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Background extends AppCompatActivity{
    LinearLayout layout,linearLayout;
    ImageView back,ok;
    Intent intent;
    String messgae;
    static final int MIN_DISTANCE = 150;
    /**
     * Index into mThumbIds (0 to 14) and into pattrens (0 to 10). onTouchEvent wraps both at their
     * ends, and onCreate overwrites both from the intent.
     */
    static int colorIndex,patternIndex;
    private float x1,x2;
    TextView messageView;
    private long pressStartTime;
    private float pressedX;
    private float pressedY;
    /**
     * ACTION_MOVE clears this once the finger drifts more than MAX_CLICK_DISTANCE dp from
     * pressedX/pressedY. ACTION_UP treats the gesture as a tap only while it is still true.
     */
    private boolean stayedWithinClickDistance;
    private static final int MAX_CLICK_DISTANCE = 15;
    private static final int MAX_CLICK_DURATION = 1000;
    private Integer[] mThumbIds = {
            R.color.fbutton_color_turquoise, R.color.fbutton_color_pomegranate,
            R.color.fbutton_color_green_sea, R.color.fbutton_color_alizarin,
            R.color.fbutton_color_emerald, R.color.fbutton_color_pumpkin,
            R.color.fbutton_color_nephritis, R.color.fbutton_color_carrot,
            R.color.fbutton_color_peter_river,R.color.fbutton_color_sun_flower,
            R.color.fbutton_color_belize_hole  ,R.color.fbutton_color_orange,
            R.color.fbutton_color_amethyst,R.color.fbutton_color_wisteria,
            R.color.fbutton_color_wet_asphalt
    };
    /**
     * The tap handler assumes exactly 11 patterns, so adding one means changing its wrap value of
     * 10.
     */
    private Integer[] pattrens = { R.drawable.balloons,R.drawable.box,R.drawable.brush,
            R.drawable.brush2,R.drawable.cross,R.drawable.dust,R.drawable.heartfilter,
            R.drawable.joke,R.drawable.masti,R.drawable.phool,R.drawable.pyaar};
    BitmapDrawable navigationBackground;

    @Override
    public boolean onTouchEvent ( MotionEvent event ) {
        switch ( event.getAction() ) {
            // Records where and when the press began: x1 is the start of a swipe, and
            // pressedX/pressedY anchor the tap distance test.
            case MotionEvent.ACTION_DOWN: {
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                stayedWithinClickDistance = true;
                x1 = event.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if ( stayedWithinClickDistance && distance( pressedX, pressedY, event.getX(), event.getY() ) > MAX_CLICK_DISTANCE ) {
                    stayedWithinClickDistance = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Tap and swipe are tested independently: the tap test measures drift in dp, while
                // the swipe test compares raw pixels.
                long pressDuration = System.currentTimeMillis() - pressStartTime;
                x2 = event.getX();
                float deltaX = x2 - x1;

                if ( pressDuration < MAX_CLICK_DURATION && stayedWithinClickDistance ) {
                    // Click event has occurred
                    if(patternIndex==10)
                    {
                        patternIndex=-1;
                    }
                    patternIndex=patternIndex+1;
                    BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), pattrens[patternIndex]));
                    navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    linearLayout.setBackgroundDrawable(navigationBackground);
                }
                // Only horizontal travel counts. For x1 = 100 and x2 = 300, deltaX is 200 > 150
                // and the finger moved right, so the colour steps back one, with 0 wrapping to 14.
                // A left swipe steps forward, with 14 wrapping to 0.
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    if(x2>x1){
                        colorIndex=colorIndex-1;
                        if(colorIndex==-1){
                            colorIndex=14;
                        }
                        layout.setBackgroundColor(ContextCompat.getColor(Background.this, mThumbIds[colorIndex]));
                    }else{
                        colorIndex=colorIndex+1;
                        if(colorIndex==15){
                            colorIndex=0;
                        }
                        layout.setBackgroundColor(ContextCompat.getColor(Background.this, mThumbIds[colorIndex]));
                    }
                }
                break;
            }
        }

        return super.onTouchEvent( event );
    }

    /**
     * Euclidean distance converted from pixels to dp. With density 2, dx 30 and dy 40 give 50 px,
     * which is 25 dp and exceeds MAX_CLICK_DISTANCE.
     */
    private float distance ( float x1, float y1, float x2, float y2 ) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float) Math.sqrt( dx * dx + dy * dy );
        return pxToDp( distanceInPx );
    }

    private float pxToDp ( float px ) {
        Resources resources = Background.this.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / ( metrics.density );
        return dp;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        layout=(LinearLayout)findViewById(R.id.up);
        linearLayout=(LinearLayout)findViewById(R.id.in);
        messageView=(TextView)findViewById(R.id.posttext);
        ok=(ImageView)findViewById(R.id.okView);
        back=(ImageView)findViewById(R.id.backView);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends back the indices as the last gestures left them, or as read from the
                // intent if there were no gestures.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("color",colorIndex);
                returnIntent.putExtra("pattern",patternIndex);
                setResult(99,returnIntent);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the result cancelled, so the caller gets no
                // indices.
                finish();
            }
        });
        intent=getIntent();
        messgae=intent.getStringExtra("message");
        // Both indices default to 1 when the extra is missing. A value outside the array ranges
        // would throw when the backgrounds are painted below.
        colorIndex=intent.getIntExtra("color",1);
        patternIndex=intent.getIntExtra("pattern",1);
        messageView.setText(messgae);
        // The first paint uses the colour and pattern just read from the extras.
        layout.setBackgroundColor(ContextCompat.getColor(Background.this, mThumbIds[colorIndex]));
        BitmapDrawable navigationBackground = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), pattrens[patternIndex]));
        navigationBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        linearLayout.setBackgroundDrawable(navigationBackground);
        // The listener returns false, so it never consumes touches on the inner layout.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }
}
