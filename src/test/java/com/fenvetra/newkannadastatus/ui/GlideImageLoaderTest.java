/*
 * Loads images through GlideImageLoader in a Robolectric activity and checks that the progress bar
 * shows while a load runs and is gone once it ends, whether the image arrives or the error
 * drawable is used. Each test starts a load, then sleeps and drains the main looper until the bar
 * stops being VISIBLE or about five seconds pass, and asserts only after that.
 */
package com.fenvetra.newkannadastatus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.ServerTestRunner;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ServerTestRunner.class)
public class GlideImageLoaderTest {
    @Test
    public void progressBarFollowsTheDownloadThenHides() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Confirms that GlideApp.with hands back the app's GlideRequests type.
        assertTrue(GlideApp.with(activity) instanceof GlideRequests);
        ImageView image = new ImageView(activity);
        List<Integer> seen = new ArrayList<>();
        // Records each value given to setProgress before passing it on, so the test sees the
        // sequence the loader reports.
        CircularProgressBar bar = new CircularProgressBar(activity, null) {
            @Override
            public synchronized void setProgress(int progress) {
                seen.add(progress);
                super.setProgress(progress);
            }
        };
        new GlideImageLoader(image, bar).loadSimpleProgress("http://status-api.example/media/photo2.png",
                new RequestOptions().override(80, 80));
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Up to 100 rounds of 50 ms; each idle of the main looper runs the callbacks queued to it
        // meanwhile.
        for (int i = 0; i < 100 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, bar.getVisibility());
        assertNotNull(image.getDrawable());
        // More than two updates starting below 100 show the bar followed the download instead of
        // jumping to the end, and the last must be exactly 100.
        assertTrue("progress seen: " + seen, seen.size() > 2 && seen.get(0) < 100);
        assertEquals(100, (int) seen.get(seen.size() - 1));
    }

    @Test
    public void photoViewShowsTheErrorImageItIsGiven() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PhotoView photo = new PhotoView(activity, null);
        CircularProgressBar bar = new CircularProgressBar(activity, null);
        new GlideImageLoader(photo, bar).load("http://status-api.example/media/missing.png",
                new RequestOptions().override(80, 80).error(R.drawable.placeholder));
        for (int i = 0; i < 100 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, bar.getVisibility());
        assertNotNull(photo.getDrawable());
    }
}
