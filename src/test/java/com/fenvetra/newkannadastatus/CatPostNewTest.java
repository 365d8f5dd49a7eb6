/*
 * Robolectric tests for the category screen CatPostNew, which is opened with a "cat" id and an
 * "index" tab extra and runs under ServerTestRunner against the local StatusServer. Before each
 * test, MainActivity is set up until DataBaseHelper holds six main-grid items, which is the state
 * the home page leaves behind. The tests check the toolbar title, the three tabs kept in step with
 * the bottom navigation, the first-visit tutorial and its stored flag, and the share menu and back
 * navigation.
 */
package com.fenvetra.newkannadastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvetra.newkannadastatus.utils.UserStatus;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(ServerTestRunner.class)
public class CatPostNewTest {
    @Before
    public void storeCategoriesAsTheHomePageDoes() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Setup needs exactly six stored grid items, so a home page that never stores them fails
        // every test here before it starts.
        assertTrue(Ui.waitFor(() -> new DataBaseHelper(home).getMainGridItems().size() == 6));
    }

    /**
     * Runs CatPostNew through create, start and resume with the category id in "cat" and the
     * starting tab in "index"; for example, open(2, 1) is category 2, shown as Friendship, on its
     * second tab.
     */
    private static CatPostNew open(int cat, int index) {
        return Robolectric.buildActivity(CatPostNew.class, new Intent(RuntimeEnvironment.getApplication(), CatPostNew.class)
                .putExtra("cat", cat).putExtra("index", index)).setup().get();
    }

    @Test
    public void showsTheCategoryTitleAndItsTabsAtTheIndexGiven() throws Exception {
        // Marks the category tutorial as seen, so no overlay is stacked over the screen during
        // this test.
        UserStatus.setFirstCatTuto(RuntimeEnvironment.getApplication());
        CatPostNew activity = open(2, 1);
        assertEquals("Friendship", ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigation navigation = activity.findViewById(R.id.BottomNavigation);
        Ui.settle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, navigation.getSelectedIndex());
        CatPostNew.ViewPagerAdapter tabs = (CatPostNew.ViewPagerAdapter) pager.getAdapter();
        // All three tab fragments carry the same "cat" argument, 2, which comes from the intent.
        for (int i = 0; i < 3; i++) {
            assertEquals(2, tabs.getItem(i).getArguments().getInt("cat"));
        }
        assertEquals("Videos", tabs.getPageTitle(1));
        // The Videos tab's list must fill with more than one row, and its first row must mention
        // the category name.
        RecyclerView videos = tabs.getItem(1).getView().findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> videos.getAdapter().getItemCount() > 1));
        assertTrue(Ui.texts(Ui.item(videos, 0)).contains("Friendship"));
        // Pager and navigation are linked both ways: moving the pager to tab 2 moves the
        // selection, and tapping nav_cat_image moves the pager back to tab 0.
        pager.setCurrentItem(2);
        Ui.settle();
        assertEquals(2, navigation.getSelectedIndex());
        activity.findViewById(R.id.nav_cat_image).performClick();
        Ui.settle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void tutorialShowsOnTheFirstVisitOnlyAndIsThenStored() throws Exception {
        // No tutorial flag is set here, so opening the screen stacks the tutorial overlays on
        // android.R.id.content.
        CatPostNew activity = open(1, 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Each step is the last child of the content view, and tapping it must bring in the next
        // step; after the third tap, only the screen's own layout is left.
        for (String step : new String[]{"This is the category", "Swipe", "Swipe"}) {
            View overlay = content.getChildAt(content.getChildCount() - 1);
            assertTrue(Ui.texts(overlay).contains(step));
            overlay.performClick();
        }
        assertEquals(1, content.getChildCount());
        // Finishing the tutorial stores the flag as 1, so a second open of the same category adds
        // no overlay.
        assertEquals(1, UserStatus.getFirstCatTuto(activity));
        assertEquals(1, ((ViewGroup) open(1, 0).findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void menuSharesTheAppAndTheToolbarGoesBack() throws Exception {
        UserStatus.setFirstCatTuto(RuntimeEnvironment.getApplication());
        CatPostNew activity = open(1, 0);
        // Selecting action_settings is handled (returns true) and starts an ACTION_SEND intent
        // whose text ends with the appUrl string.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.appUrl)));
        // Sharing leaves the screen open; tapping the toolbar's second child next must finish it.
        assertFalse(activity.isFinishing());
        ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
