package com.fenvetra.newkannadastatus;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.fenvetra.newkannadastatus.Fragments.AllCategoryNew;
import com.fenvetra.newkannadastatus.Fragments.HomeFragmentBackup;
import com.fenvetra.newkannadastatus.Fragments.MainImageNew;
import com.fenvetra.newkannadastatus.Fragments.MainStatus;
import com.fenvetra.newkannadastatus.Fragments.VideoFeed;
import com.fenvetra.newkannadastatus.notification.AlarmReceiver;
import com.fenvetra.newkannadastatus.notification.AlarmReceiverNight;
import com.fenvetra.newkannadastatus.notification.NotificationScheduler;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.util.Arrays;
import java.util.List;

/**
 * Main screen: five pager pages kept in step with the bottom navigation, an interstitial shown on
 * return from another screen, and the daily reminders armed on every create.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigation.OnMenuItemSelectionListener {
    /**
     * Set by a screen that opens another one, so that an interstitial can be shown on return.
     */
    public static boolean adshow = false;
    /**
     * Page opened first, also given to the bottom navigation as its first selection, so both start
     * on the same page.
     */
    int index;
    BottomNavigation mBottomNavigation;
    FragmentPagerAdapter adapter;
    InterstitialAd interstitial;
    private ViewPager mViewPager;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_main );
        // A notification sends "index" 1 to open the categories page.
        index = getIntent( ).getIntExtra( "index", 0 );
        mViewPager = ( ViewPager ) findViewById( R.id.viewpager );
        // The home page switches to pages 1 and 4, so all five pages stay alive.
        mViewPager.setOffscreenPageLimit( 4 );
        addTabs( mViewPager );
        mBottomNavigation = ( BottomNavigation ) findViewById( R.id.BottomNavigation );
        mBottomNavigation.setOnMenuItemClickListener( MainActivity.this );
        mBottomNavigation.setDefaultSelectedIndex( index );
        mViewPager.addOnPageChangeListener( new ViewPager.SimpleOnPageChangeListener( ) {
            @Override
            public void onPageSelected ( int position ) {
                // Keeps the bottom bar in step when the user swipes; the check skips the call when
                // the bar already shows that page.
                if ( mBottomNavigation.getSelectedIndex( ) != position )
                    mBottomNavigation.setSelectedIndex( position, false );
            }
        } );
        // Loaded at create so it may be ready when onResume needs it; if it is not loaded by then,
        // that return shows no ad.
        interstitial = new InterstitialAd( this );
        interstitial.setAdUnitId( getResources( ).getString( R.string.inter_ad ) );
        interstitial.loadAd( new AdRequest.Builder( ).build( ) );
        // The morning and night reminders; arming them again replaces the earlier alarms.
        NotificationScheduler.setReminder( this, AlarmReceiver.class, 7, 0 );
        NotificationScheduler.setReminder( this, AlarmReceiverNight.class, 20, 0 );
    }

    @Override
    protected void onResume ( ) {
        super.onResume( );
        // A screen opened from here sets adshow; coming back shows the interstitial once.
        if ( adshow ) {
            // Cleared before the check, so an ad that is not ready is skipped rather than shown on
            // a later return.
            adshow = false;
            if ( interstitial.isLoaded( ) ) {
                interstitial.show( );
            }
        }
    }

    private void addTabs ( ViewPager viewPager ) {
        // The page order is home, categories, statuses, images, videos; the home page switches
        // to pages 1 and 4.
        final List<Fragment> pages = Arrays.asList( new HomeFragmentBackup( ), new AllCategoryNew( ),
                allPosts( new MainStatus( ) ), allPosts( new MainImageNew( ) ), allPosts( new VideoFeed( ) ) );
        adapter = new FragmentPagerAdapter( getSupportFragmentManager( ) ) {
            @Override
            public Fragment getItem ( int position ) {
                // The same instances are handed back; the pager asks only for a position it holds
                // no fragment for yet.
                return pages.get( position );
            }

            @Override
            public int getCount ( ) {
                return pages.size( );
            }
        };
        viewPager.setAdapter( adapter );
        viewPager.setCurrentItem( index );
    }

    /**
     * The feed pages read the "cat" argument; 0 means every category.
     */
    private Fragment allPosts ( Fragment fragment ) {
        Bundle bundle = new Bundle( );
        bundle.putInt( "cat", 0 );
        fragment.setArguments( bundle );
        return fragment;
    }

    @Override
    public void onMenuItemSelect ( int i, int i1, boolean b ) {
        // i1 is used as the page index, so the menu items must be in the same order as the pages.
        if ( b && mViewPager != null ) {
            mViewPager.setCurrentItem( i1 );
        }
    }

    @Override
    public void onMenuItemReselect ( int i, int i1, boolean b ) {
    }
}
