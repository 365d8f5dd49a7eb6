/*
 * Robolectric tests for MainActivity, the launcher screen, run against StatusServer. They check
 * the home content and what it stores (grid items, category names, languages and share config),
 * the five-page pager kept in step with the bottom navigation, and the static adshow flag. They
 * also cover the error and retry path, a screen destroyed before the server replies arrive, and
 * the intents that row taps, see-more links and the banner start.
 */
package com.fenvetra.newkannadastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.utils.UserStatus;
import com.google.gson.Gson;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import statusserver.StatusServer;

@RunWith(ServerTestRunner.class)
public class MainActivityTest {
    /**
     * Returns only after cat_recycler has an adapter, so tests that read home rows start from a
     * filled screen.
     */
    private MainActivity home() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(Ui.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.cat_recycler)).getAdapter() != null));
        return activity;
    }

    @Test
    public void launcherShowsTheHomePageFromTheServerAndStoresIt() throws Exception {
        MainActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigation navigation = activity.findViewById(R.id.BottomNavigation);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, navigation.getMenuItemCount());
        // Ui.texts yields the texts separated by newlines, and the screen must start with Kannada
        // and list Love directly before Friendship.
        String screen = Ui.texts(activity.findViewById(R.id.mainView));
        assertTrue(screen, screen.startsWith("Kannada\n") && screen.contains("Love\nFriendship"));
        assertEquals(10, ((RecyclerView) activity.findViewById(R.id.festival_recycler)).getAdapter().getItemCount());
        assertTrue(Ui.waitFor(() -> new DataBaseHelper(activity).getMainGridItems().size() == 6));
        assertEquals("Friendship", new DataBaseHelper(activity).getCatName(2));
        assertEquals(3, new DataBaseHelper(activity).getLanguages().size());
        assertEquals("Shared from Kannada Status", UserStatus.getConfig(activity).getSharestring());
    }

    @Test
    public void pagerAndBottomNavigationMoveTogetherFromTheIndexExtra() throws Exception {
        // The "index" extra selects the starting page; moving the pager later moves the navigation
        // selection, and nav_video moves the pager to page 4.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("index", 1)).setup().get();
        Ui.settle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigation navigation = activity.findViewById(R.id.BottomNavigation);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, navigation.getSelectedIndex());
        pager.setCurrentItem(3);
        Ui.settle();
        assertEquals(3, navigation.getSelectedIndex());
        activity.findViewById(R.id.nav_video).performClick();
        Ui.settle();
        assertEquals(4, pager.getCurrentItem());
    }

    @Test
    public void comingBackAfterAScreenClearsAdshow() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // adshow is static, so it is set directly, and a full pause-to-resume cycle must clear it.
        MainActivity.adshow = true;
        controller.pause().stop().restart().start().resume();
        assertFalse(MainActivity.adshow);
    }

    @Test
    public void failedHomeLoadShowsTheErrorAndRetryLoadsThePage() throws Exception {
        // The error text must contain "Couldn't fetch Posts" and no backslash character.
        StatusServer.stop();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View error = activity.findViewById(R.id.error_layout);
        try {
            assertTrue(Ui.waitFor(() -> error.getVisibility() == View.VISIBLE));
            String message = Ui.texts(error);
            assertTrue(message, message.contains("Couldn't fetch Posts") && !message.contains("\\"));
        } finally {
            StatusServer.start();
        }
        activity.findViewById(R.id.error_btn_retry).performClick();
        assertTrue(Ui.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.cat_recycler)).getAdapter() != null));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void leavingBeforeTheRepliesArriveIsQuiet() throws Exception {
        // The server answers only once this lock is let go, after the screen is gone.
        synchronized (StatusServer.class) {
            // Ui.settle runs after the lock is released, so the replies reach a destroyed screen;
            // the test has no assertion and fails only if handling them throws.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        Ui.settle();
    }

    @Test
    public void rowTapsOpenTheCategoryOrThePostByItsType() throws Exception {
        MainActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Row 0 opens category 1 and sets adshow, while row 5 and a long press on row 0 instead
        // move the pager to page 1.
        Ui.tap(activity.findViewById(R.id.cat_recycler), 0);
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatPostNew.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("cat", 0));
        assertTrue(MainActivity.adshow);
        Ui.tap(activity.findViewById(R.id.cat_recycler), 5);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        Ui.longPress(activity.findViewById(R.id.cat_recycler), 0);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // The first three festival rows have types 1, 2 and 3. Each opens the matching screen with
        // "from" 10 and the post as JSON in "myjson"; for example, position 2 gives type 3 and
        // DetailVideoNew.
        Class<?>[] screens = {DetailTextNew.class, DetailImageNew.class, DetailVideoNew.class};
        for (int position = 0; position < 3; position++) {
            Ui.tap(activity.findViewById(R.id.festival_recycler), position);
            Intent post = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[position].getName(), post.getComponent().getClassName());
            assertEquals(10, post.getIntExtra("from", 0));
            assertEquals(position + 1, new Gson().fromJson(post.getStringExtra("myjson"), StatusReadNew.class).getType());
        }
    }

    @Test
    public void seeMoreLinksAndTheBannerLeadOn() throws Exception {
        MainActivity activity = home();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // videoseemore and catseemore move this screen's pager to pages 4 and 1, englishseemore
        // and marathiseemore start intents with "cat" 1 and 2, and ad1 starts ACTION_VIEW on the
        // configured ad address.
        activity.findViewById(R.id.videoseemore).performClick();
        assertEquals(4, pager.getCurrentItem());
        activity.findViewById(R.id.catseemore).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.englishseemore).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("cat", 0));
        activity.findViewById(R.id.marathiseemore).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("cat", 0));
        activity.findViewById(R.id.ad1).performClick();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("http://status-api.example/ad", ad.getDataString());
    }
}
