/*
 * Drives the Background activity with synthetic touches. Each test checks the color of the up
 * view, the pattern width of the in view, and the result that the ok view returns. The traces show
 * that a right-to-left swipe moves the color index up by one and a left-to-right swipe moves it
 * down by one, with wraparound at both ends. A tap moves the pattern index up by one.
 */
package com.fenvetra.newkannadastatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private static Background open(int color, int pattern) {
        return Robolectric.buildActivity(Background.class, new Intent(RuntimeEnvironment.getApplication(), Background.class)
                .putExtra("message", "Hi").putExtra("color", color).putExtra("pattern", pattern)).setup().get();
    }

    private static int colour(Background activity) {
        // The cast fails with a ClassCastException if the up view's background is anything other
        // than a ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.up).getBackground()).getColor();
    }

    private static int patternWidth(Background activity) {
        return ((BitmapDrawable) activity.findViewById(R.id.in).getBackground()).getBitmap().getWidth();
    }

    private static void gesture(Background activity, float fromX, float toX) {
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        // The move is sent only when X changes, so equal start and end values make a tap with no
        // move.
        if (fromX != toX) activity.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 300, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void paintsTheGivenChoiceAtOnceThenSwipesAndTapsChangeItAndOkReturnsIt() {
        // One activity with color 7 and pattern 7 is opened and finished, and then the second
        // opening is checked against its own extras, 3 and 5.
        open(7, 7).finish();
        Background activity = open(3, 5);
        assertEquals("Hi", ((TextView) activity.findViewById(R.id.posttext)).getText().toString());
        assertEquals(activity.getColor(R.color.fbutton_color_alizarin), colour(activity));
        assertEquals(16, patternWidth(activity));
        // Swiping from 400 to 100 moves the color from index 3 to 4. The two swipes back from 100
        // to 400 then take it to 3 and then 2, which the result checks.
        gesture(activity, 400, 100);
        assertEquals(activity.getColor(R.color.fbutton_color_emerald), colour(activity));
        gesture(activity, 100, 400);
        gesture(activity, 100, 400);
        assertEquals(activity.getColor(R.color.fbutton_color_green_sea), colour(activity));
        // A tap moves the pattern from 5 to 6, and the drawn pattern width changes from 16 to 32.
        gesture(activity, 200, 200);
        assertEquals(32, patternWidth(activity));
        activity.findViewById(R.id.okView).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // 99 is the result code the activity sets when ok is clicked.
        assertEquals(99, shadow.getResultCode());
        assertEquals(2, shadow.getResultIntent().getIntExtra("color", -1));
        assertEquals(6, shadow.getResultIntent().getIntExtra("pattern", -1));
    }

    @Test
    public void swipesAndTapsWrapAroundTheEnds() {
        Background activity = open(0, 10);
        // From color 0, a left-to-right swipe wraps to the last color, and the opposite swipe
        // brings it back to 0.
        gesture(activity, 100, 400);
        assertEquals(activity.getColor(R.color.fbutton_color_wet_asphalt), colour(activity));
        gesture(activity, 400, 100);
        assertEquals(activity.getColor(R.color.fbutton_color_turquoise), colour(activity));
        // From pattern 10, a tap wraps around to pattern 0, as the returned extra shows.
        gesture(activity, 200, 200);
        activity.findViewById(R.id.okView).performClick();
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("pattern", -1));
    }
}
