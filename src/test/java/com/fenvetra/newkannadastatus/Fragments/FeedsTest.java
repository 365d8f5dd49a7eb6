/*
 * Robolectric tests for the paged feeds on MainActivity's pages 2 to 4, and for the per-user feeds
 * UserAllStatus and UserVideoFeed hosted in a bare FragmentActivity. The helper size counts
 * adapter rows, including any footer row, and posts extracts the post list from whichever adapter
 * the layout choice installed. The tests cover paging on scroll, switching between list and grid
 * layouts, storing that choice in UserStatus, the stored language choosing the posts, failure and
 * retry for both the first page and the footer, and the offline image cache. StatusServer is
 * stopped around each failure and restarted in a finally block.
 */
package com.fenvetra.newkannadastatus.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvetra.newkannadastatus.DetailTextNew;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.ServerTestRunner;
import com.fenvetra.newkannadastatus.Ui;
import com.fenvetra.newkannadastatus.adapter.AllAdapterStatusDPGrid;
import com.fenvetra.newkannadastatus.adapter.AllAdapterStatusTextNew;
import com.fenvetra.newkannadastatus.adapter.PaginationVideoAdapter;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.utils.UserStatus;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import statusserver.StatusServer;

@RunWith(ServerTestRunner.class)
public class FeedsTest {
    /**
     * Returns 0 while no adapter is set, so waitFor conditions can be polled before the first load
     * completes.
     */
    private static int size(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Precondition: the list holds one of the three adapter types; with any other adapter, or
     * none, the last line throws.
     */
    @SuppressWarnings("unchecked")
    private static List<StatusReadNew> posts(RecyclerView list) {
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter instanceof AllAdapterStatusTextNew) return ((AllAdapterStatusTextNew) adapter).getMovies();
        if (adapter instanceof AllAdapterStatusDPGrid) return ((AllAdapterStatusDPGrid) adapter).getMovies();
        return ((PaginationVideoAdapter) adapter).getMovies();
    }

    @Test
    public void statusFeedPagesOnScrollAndRemembersTheGrid() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = Ui.page(activity, 2).findViewById(R.id.main_recycler);
        // The 11 rows are ten posts of type 1 plus the footer row.
        assertTrue(Ui.waitFor(() -> size(list) == 11));
        for (StatusReadNew post : posts(list).subList(0, 10)) assertEquals(1, post.getType());
        // Scrolling far past the end makes the feed request page 2.
        list.scrollBy(0, 100000);
        // Page 2 holds the last 4 posts; a footer follows as long as currentPage <= total_pages.
        assertTrue(Ui.waitFor(() -> size(list) == 15));
        // twoline swaps in AllAdapterStatusDPGrid, the first page comes back as 11 rows, and 2 is
        // stored as the status feed's line setting.
        Ui.page(activity, 2).findViewById(R.id.twoline).performClick();
        assertTrue(Ui.waitFor(() -> list.getAdapter() instanceof AllAdapterStatusDPGrid && size(list) == 11));
        assertEquals(2, UserStatus.getLineStatus(activity));
        Ui.item(list, 0).findViewById(R.id.mainClick).performClick();
        assertEquals(DetailTextNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A new MainActivity must open this feed in the grid layout, which it reads from the
        // stored setting.
        RecyclerView again = Ui.page(Robolectric.setupActivity(MainActivity.class), 2).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> again.getAdapter() instanceof AllAdapterStatusDPGrid && size(again) == 11));
    }

    @Test
    public void eachStatusFeedKeepsItsOwnLayoutAndItsFooterRetries() throws Exception {
        // Each activity's status feed keeps its own layout: switching the first one to a grid
        // leaves the second on AllAdapterStatusTextNew, and the second's footer retry still loads
        // page 2 for 15 rows.
        MainActivity one = Robolectric.setupActivity(MainActivity.class);
        RecyclerView first = Ui.page(one, 2).findViewById(R.id.main_recycler);
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = Ui.page(second, 2).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(first) == 11 && size(list) == 11));
        Ui.page(one, 2).findViewById(R.id.twoline).performClick();
        assertTrue(Ui.waitFor(() -> first.getAdapter() instanceof AllAdapterStatusDPGrid && size(first) == 11));
        failTheNextPageThenRetry(list);
        assertTrue(Ui.waitFor(() -> size(list) == 15));
        assertTrue(list.getAdapter() instanceof AllAdapterStatusTextNew);
    }

    @Test
    public void feedsFollowTheStoredLanguage() throws Exception {
        // With stored language 1, the image feed's first three posts are of type 2.
        UserStatus.setLang(1, RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView images = Ui.page(activity, 3).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(images) >= 3 && posts(images).get(2).getType() == 2));
        for (StatusReadNew post : posts(images).subList(0, 3)) assertEquals(2, post.getType());
        // threeline switches this feed to a grid and stores 3, read with getLine, a setting
        // separate from the status feed's getLineStatus.
        Ui.page(activity, 3).findViewById(R.id.threeline).performClick();
        // All 3 fit on screen, so the footer may already have asked for page 2 and gone.
        assertTrue(Ui.waitFor(() -> images.getAdapter() instanceof AllAdapterStatusDPGrid && size(images) >= 3
                && posts(images).get(2).getType() == 2));
        assertEquals(3, UserStatus.getLine(activity));
    }

    @Test
    public void failedFirstPageShowsTheErrorAndRetryLoadsIt() throws Exception {
        // The server stays down until the error layout shows "Couldn't fetch Posts", and it is
        // back up before retry is tapped.
        StatusServer.stop();
        MainActivity activity;
        View error;
        try {
            activity = Robolectric.setupActivity(MainActivity.class);
            error = Ui.page(activity, 2).findViewById(R.id.error_layout);
            assertTrue(Ui.waitFor(() -> error.getVisibility() == View.VISIBLE));
            assertTrue(Ui.texts(error).contains("Couldn't fetch Posts"));
        } finally {
            StatusServer.start();
        }
        Ui.page(activity, 2).findViewById(R.id.error_btn_retry).performClick();
        RecyclerView list = Ui.page(activity, 2).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(list) == 11));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void offlineTheImageFeedComesFromTheCache() throws Exception {
        // The image feed first loads online; then the network is reported absent and the server
        // stopped, and a new activity must show 11 rows starting with the same post id.
        MainActivity online = Robolectric.setupActivity(MainActivity.class);
        RecyclerView first = Ui.page(online, 3).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(first) == 11));
        ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        StatusServer.stop();
        try {
            RecyclerView cached = Ui.page(Robolectric.setupActivity(MainActivity.class), 3).findViewById(R.id.main_recycler);
            assertTrue(Ui.waitFor(() -> size(cached) == 11));
            assertEquals(posts(first).get(0).getId(), posts(cached).get(0).getId());
        } finally {
            StatusServer.start();
        }
    }

    @Test
    public void videoFooterRetryLoadsTheNextPageAfterAFailure() throws Exception {
        // The video feed's first page holds ten type-3 posts plus the footer; after a failed next
        // page and a retry, the list has 13 rows.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = Ui.page(activity, 4).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(list) == 11));
        for (StatusReadNew post : posts(list).subList(0, 10)) assertEquals(3, post.getType());
        failTheNextPageThenRetry(list);
        assertTrue(Ui.waitFor(() -> size(list) == 13));
    }

    /** Adds a feed for u9000000002, who has 14 posts; the video feed lists all 12 videos. */
    private static Fragment userFeed(FragmentActivity host, Fragment feed) {
        // commitNow adds the fragment synchronously, so its view exists as soon as this method
        // returns.
        Bundle bundle = new Bundle();
        bundle.putString("uid", "u9000000002");
        feed.setArguments(bundle);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return feed;
    }

    @Test
    public void userFeedsStartFromTheFirstPageEachTime() throws Exception {
        // UserAllStatus pages from 11 to 15 rows for the user's 14 posts.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment statuses = userFeed(host, new UserAllStatus());
        RecyclerView list = statuses.getView().findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(list) == 11));
        int newest = posts(list).get(0).getId();
        list.scrollBy(0, 100000);
        assertTrue(Ui.waitFor(() -> size(list) == 15));
        // Detaching and re-attaching rebuilds the view, which must load from page 1 again and show
        // 11 rows with the same newest post first.
        host.getSupportFragmentManager().beginTransaction().detach(statuses).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(statuses).commitNow();
        RecyclerView again = statuses.getView().findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(again) == 11));
        assertEquals(newest, posts(again).get(0).getId());
        // A second UserVideoFeed for the same user must also start from page 1 after the first has
        // scrolled past it, so both lists begin with the same post.
        RecyclerView videos = userFeed(host, new UserVideoFeed()).getView().findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(videos) == 11));
        videos.scrollBy(0, 100000);
        assertTrue(Ui.waitFor(() -> size(videos) > 11));
        RecyclerView next = userFeed(host, new UserVideoFeed()).getView().findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(next) == 11));
        assertEquals(posts(videos).get(0).getId(), posts(next).get(0).getId());
    }

    @Test
    public void userVideoFeedLoadsACategoryInAHostActivity() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment feed = new UserVideoFeed();
        Bundle bundle = new Bundle();
        // Here "cat" 2 is passed instead of "uid", so every post that has a video must belong to
        // category 2; entries with a null video are not checked.
        bundle.putInt("cat", 2);
        feed.setArguments(bundle);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView list = feed.getView().findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> size(list) >= 2));
        for (StatusReadNew post : posts(list)) {
            if (post.getVideo() != null) assertEquals(2, post.getCat());
        }
    }

    /**
     * Scrolls to the end while the server is down, waits for the footer's error, then taps retry
     * with the server back up.
     */
    private static void failTheNextPageThenRetry(RecyclerView list) throws Exception {
        // The error views sit in the footer row, so findViewById returns null until that row is
        // bound, which is why the check handles null; finally restarts the server even if the
        // error never appears, and the retry tap follows with the server up.
        StatusServer.stop();
        try {
            list.scrollBy(0, 100000);
            assertTrue(Ui.waitFor(() -> list.findViewById(R.id.loadmore_errorlayout) != null
                    && list.findViewById(R.id.loadmore_errorlayout).getVisibility() == View.VISIBLE));
        } finally {
            StatusServer.start();
        }
        list.findViewById(R.id.loadmore_retry).performClick();
    }
}
