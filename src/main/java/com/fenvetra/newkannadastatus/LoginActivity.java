/*
 * Shows the sign-in screen by putting a ViewPagerAdapter on the layout's view pager.
 */
package com.fenvetra.newkannadastatus;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fenvetra.newkannadastatus.Tools.ViewPagerAdapter;

/**
 * Sign-in screen; its one page is LoginFragment.
 */
public class LoginActivity extends AppCompatActivity {
    private ViewPager mViewPager;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_login );
        mViewPager = ( ViewPager ) findViewById( R.id.viewpager );
        // The adapter is built on this activity's support fragment manager, so the pages it shows
        // are attached to this activity.
        mViewPager.setAdapter( new ViewPagerAdapter( getSupportFragmentManager( ) ) );
    }
}
