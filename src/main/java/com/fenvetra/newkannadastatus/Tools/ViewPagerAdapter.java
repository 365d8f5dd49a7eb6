package com.fenvetra.newkannadastatus.Tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.s;

import com.fenvetra.newkannadastatus.Fragments.LoginFragment;

/**
 * Pager with a single page, so only position 0 yields a fragment; any other index returns null.
 */
public class ViewPagerAdapter extends s {

    public ViewPagerAdapter(m fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new LoginFragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
