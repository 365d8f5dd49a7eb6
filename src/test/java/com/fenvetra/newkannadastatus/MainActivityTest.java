package com.fenvetra.newkannadastatus;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsPagerAndBottomNavigation() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BottomNavigation navigation = activity.findViewById(R.id.BottomNavigation);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, navigation.getMenuItemCount());
    }
}
