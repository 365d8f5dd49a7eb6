/*
 * Supplies a one-page pager whose only page is a LoginFragment, which FragmentStatePagerAdapter
 * creates through getItem.
 */
package com.fenvetra.newkannadastatus.Tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenvetra.newkannadastatus.Fragments.LoginFragment;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new LoginFragment();
        }
        // getCount returns 1, so the pager asks only for index 0 and reaches this null only for
        // any other index.
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
