package com.fenvetra.newkannadastatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do as a user would: wait for the screen, tap rows, read the texts. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper, its clock moving, until the condition holds; server replies take real time. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds: 400 × 50 ms = 20 s of looper time and 400 × 30 ms = 12 s of real
        // sleep. The condition is checked only after a round, and a timeout returns false for the
        // caller to assert.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(30);
        }
        return false;
    }

    /** Lets pending work (replies, animations) finish for about a second. */
    public static void settle() throws InterruptedException {
        // 20 × 50 ms = 1 s of looper time, plus 0.6 s of real sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    public static void tap(RecyclerView list, int position) throws InterruptedException {
        touch(list, position, 50);
    }

    public static void longPress(RecyclerView list, int position) throws InterruptedException {
        touch(list, position, 1000);
    }

    private static void touch(RecyclerView list, int position, long ms) throws InterruptedException {
        list.scrollToPosition(position);
        // Scrolling and settling lay the row out. findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        settle();
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // The centre of the row in the list's own coordinates, which is what the list's touch
        // events use.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Looper time passes between down and up: 1000 ms is long enough for a long press, and 50
        // ms is a plain tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + ms, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click or long-press work the up event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view at a position, scrolled into view. */
    public static View item(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Moves MainActivity's pager to a page, as its bottom bar does, and returns that page's view. */
    public static View page(MainActivity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        // Relies on getItem handing back the fragment the pager already shows; a freshly made
        // fragment has no view.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Every text shown under the view, one a line. */
    public static String texts(View view) {
        // Hidden or invisible views add nothing, and neither do their children. Texts come depth
        // first.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
