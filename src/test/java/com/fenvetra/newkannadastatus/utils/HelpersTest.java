/*
 * Robolectric checks of the app's helper classes: relative-time labels, database lookups and their
 * fallbacks, stored likes, image compression for uploads, a download that cannot start, the intro
 * pager, grid pagination, the carousel transformer and the media API client. Each test builds its
 * own views, rows or files from the shared application context.
 */
package com.fenvetra.newkannadastatus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.Ui;
import com.fenvetra.newkannadastatus.adapter.IntroAdapter;
import com.fenvetra.newkannadastatus.api.MovieApi;
import com.fenvetra.newkannadastatus.models.Language;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Milliseconds in one minute; the time offsets below are written in minutes.
     */
    private static final long MINUTE = 60000L;

    @Test
    public void timeAgoNamesEachRange() {
        // Offsets are taken from one captured instant and kept clear of range edges, as with 5
        // minutes plus one second, so the few milliseconds before TimeAgo runs cannot move a case
        // into the next range.
        long now = System.currentTimeMillis();
        assertNull(TimeAgo.getTimeAgo(now + 10 * MINUTE));
        assertNull(TimeAgo.getTimeAgo(0));
        assertEquals("less than a minute ago", TimeAgo.getTimeAgo(now - 20000));
        assertEquals("5 minutes ago", TimeAgo.getTimeAgo(now - 5 * MINUTE - 1000));
        assertEquals("about an hour ago", TimeAgo.getTimeAgo(now - 60 * MINUTE));
        // 200 minutes is 3 hours 20 minutes, expected as about 3 hours.
        assertEquals("about 3 hours ago", TimeAgo.getTimeAgo(now - 200 * MINUTE));
        assertEquals("1 day ago", TimeAgo.getTimeAgo(now - 2000 * MINUTE));
        assertEquals("4 days ago", TimeAgo.getTimeAgo(now - 4 * 1440 * MINUTE - MINUTE));
        // 90000 minutes is 62.5 days, expected as 2 months; 530000 minutes on the next line is
        // just over one 525600-minute year.
        assertEquals("2 months ago", TimeAgo.getTimeAgo(now - 90000 * MINUTE));
        assertEquals("about a year ago", TimeAgo.getTimeAgo(now - 530000 * MINUTE));
        assertEquals("about 3 years ago", TimeAgo.getTimeAgo(now - 3 * 525600 * MINUTE - MINUTE));
    }

    @Test
    public void databaseLookupsFallBackAndListsKeepTheirRules() {
        DataBaseHelper helper = new DataBaseHelper(context);
        // With the tables still empty, the name and share URL for category 4 fall back to the app
        // name and app URL resources.
        assertEquals(context.getString(R.string.app_name), helper.getCatName(4));
        assertEquals(context.getString(R.string.appUrl), helper.getCatShareUrl(4));
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues category = new ContentValues();
        category.put("cat", 4);
        category.put("name", "Festival");
        category.put("image", "http://status-api.example/media/cat4.png");
        category.put("sort", 1);
        category.put("shareurl", "http://status-api.example/c/festival");
        db.insert("catitem", null, category);
        // Each pair is {id, sort}: ids 1, 2 and 3 get sort values 3, 2 and 1, so ordering by sort
        // reverses the ids.
        for (int[] language : new int[][]{{1, 3}, {2, 2}, {3, 1}}) {
            ContentValues row = new ContentValues();
            row.put("id", language[0]);
            row.put("name", "L" + language[0]);
            row.put("image", "");
            row.put("sort", language[1]);
            db.insert("language", null, row);
        }
        assertEquals("Festival", helper.getCatName(4));
        assertEquals("http://status-api.example/c/festival", helper.getCatShareUrl(4));
        assertEquals("http://status-api.example/media/cat4.png", helper.getCatImage(4));
        assertEquals(4, helper.getMainGridItems().get(0).getId());
        List<Integer> ids = new ArrayList<>();
        for (Language language : helper.getLanguages()) ids.add(language.getId());
        // getLanguages is expected in ascending sort order, ids 3, 2, 1; getPostLanguages keeps
        // the same order but leaves out id 3, the one with the lowest sort value.
        assertEquals(Arrays.asList(3, 2, 1), ids);
        ids.clear();
        for (Language language : helper.getPostLanguages()) ids.add(language.getId());
        assertEquals(Arrays.asList(2, 1), ids);
    }

    @Test
    public void likesAreKeptPerPostAndListedInOrder() {
        // Post 5 is liked, 9 liked, then 5 unliked: getLike reports the latest value per post,
        // while getLikeId still lists both ids, 5 before 9.
        NewLikeManager.setLike(5, true, context);
        NewLikeManager.setLike(9, true, context);
        NewLikeManager.setLike(5, false, context);
        assertEquals(false, NewLikeManager.getLike(context, 5));
        assertEquals(true, NewLikeManager.getLike(context, 9));
        assertEquals("5,9", NewLikeManager.getLikeId(context));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imageCompressionShrinksForUploads() throws Exception {
        File file = new File(context.getCacheDir(), "big.jpg");
        // Random opaque pixels keep the JPEG large even at quality 100, giving the compression
        // something to shrink; the fixed seed makes the file the same on each run.
        Bitmap photo = Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888);
        java.util.Random random = new java.util.Random(1);
        int[] pixels = new int[1600 * 800];
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        photo.setPixels(pixels, 0, 1600, 0, 0, 1600, 800);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Bitmap thumbnail = ImageCompression.getThumbnail(Uri.fromFile(file), context);
        assertEquals(800, thumbnail.getWidth());
        long original = file.length();
        // compressFile returns the same File, so the smaller output replaces the original, which
        // must end under half its old byte count.
        assertEquals(file, ImageCompression.compressFile(file, context));
        assertTrue(file.length() < original / 2);
        // A missing file and a file that is not an image both give null, and the non-image file's
        // bytes are left as they were.
        assertEquals(null, ImageCompression.compressFile(new File(context.getCacheDir(), "missing.jpg"), context));
        File notes = new File(context.getCacheDir(), "notes.jpg");
        Files.write(notes.toPath(), "not a picture".getBytes());
        assertEquals(null, ImageCompression.compressFile(notes, context));
        assertEquals("not a picture", new String(Files.readAllBytes(notes.toPath())));
    }

    @Test
    public void aDownloadThatCannotStartSaysItFailed() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The link "not a url" cannot start a download; the test passes once Ui.waitFor returns
        // true for the download-failed text as the latest toast.
        new DownloadFiles(activity, 7, "KannadaVideoStatus", "1765000000000", "image/*", new RelativeLayout(activity),
                new TextView(activity), new ProgressBar(activity), "")
                .executeDownloadTask("not a url", "1765000000000", ".mp4", "com.android.all");
        assertTrue(Ui.waitFor(() ->
                context.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void introSlidesShowInAPagerAndValueFiveIsTheSixthSlide() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        // Five values give five pages; position 4 holds the value 5, whose page is expected to
        // have a plain colour background of 0xFF00838F.
        IntroAdapter adapter = new IntroAdapter(activity, Arrays.asList(1, 2, 3, 4, 5));
        pager.setAdapter(adapter);
        assertEquals(5, adapter.getCount());
        View last = (View) adapter.instantiateItem(pager, 4);
        assertEquals(0xFF00838F, ((android.graphics.drawable.ColorDrawable) last.getBackground()).getColor());
    }

    @Test
    public void gridScrollListenerAsksForMoreOnlyAtTheEndAndWhenIdle() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        // Three columns of 30 items, each 200 px tall, make 10 rows or 2000 px of content in a 600
        // px list, leaving room to scroll.
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        list.setLayoutManager(grid);
        // One-element arrays let the anonymous listener read and change these values, since inner
        // classes capture only effectively final locals.
        int[] asked = {0};
        boolean[] loading = {false};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView view = new TextView(parent.getContext());
                view.setHeight(200);
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 30;
            }
        });
        // With the page count fixed and never a last page, only the scroll position and the
        // loading flag decide whether loadMoreItems is called.
        list.addOnScrollListener(new PaginationGridScrollListener(grid) {
            @Override
            protected void loadMoreItems() {
                asked[0]++;
            }

            @Override
            public int getTotalPageCount() {
                return 3;
            }

            @Override
            public boolean isLastPage() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return loading[0];
            }
        });
        activity.setContentView(list, new FrameLayout.LayoutParams(300, 600));
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        list.scrollBy(0, 200);
        assertEquals(0, asked[0]);
        loading[0] = true;
        // Reaching the end while loading is true must still ask for nothing.
        list.scrollBy(0, 100000);
        assertEquals(0, asked[0]);
        loading[0] = false;
        // With loading cleared, a small scroll up and back at the end fires the listener again,
        // and now it asks for more.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertTrue(asked[0] > 0);
    }

    @Test
    public void carouselShrinksPagesAwayFromTheCentre() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewPager pager = new ViewPager(activity);
        View centre = new View(activity);
        View aside = new View(activity);
        pager.addView(centre);
        pager.addView(aside);
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Both pages are measured at 400x400 and laid side by side, so the transformer works with
        // real widths and positions.
        for (View page : new View[]{centre, aside}) {
            page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        }
        centre.layout(0, 0, 400, 400);
        aside.layout(400, 0, 800, 400);
        com.fenvetra.newkannadastatus.ui.CarouselEffectTransformer transformer = new com.fenvetra.newkannadastatus.ui.CarouselEffectTransformer(activity);
        // Position 0 is the centred page and keeps full scale; position 1, one page to the right,
        // is expected at 0.95 and moved left by a negative translation.
        transformer.transformPage(centre, 0);
        transformer.transformPage(aside, 1);
        assertEquals(1f, centre.getScaleX(), 0.001f);
        assertEquals(0.95f, aside.getScaleX(), 0.001f);
        assertTrue(aside.getTranslationX() < 0);
    }

    @Test
    public void mediaClientPointsAtTheMediaApi() {
        // Retrofit's base URL for the media client must be the media API root, trailing slash
        // included.
        assertEquals("http://media-api.example/app/", MovieApi.getClient().baseUrl().toString());
    }
}
