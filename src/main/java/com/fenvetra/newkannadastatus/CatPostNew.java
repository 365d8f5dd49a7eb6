/*
 * Shows one category's content as three swipeable pages (images, videos, statuses), kept in step
 * with a bottom navigation bar. onCreate reads the category id and starting tab from the intent,
 * takes the toolbar title from a resource or from DataBaseHelper, loads a banner ad, builds the
 * pages with addTabs and wires up the bar. Selecting a bar item moves the pager, and after the
 * bar's menu-changed callback a page listener moves the bar when the user swipes, so each control
 * drives the other. A three-step tutorial runs while UserStatus reports it unfinished.
 */
package com.fenvetra.newkannadastatus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.fenvetra.newkannadastatus.Fragments.MainImageNew;
import com.fenvetra.newkannadastatus.Fragments.MainStatus;
import com.fenvetra.newkannadastatus.Fragments.VideoFeed;
import com.fenvetra.newkannadastatus.pojo.CatItems;
import com.fenvetra.newkannadastatus.utils.ShareUtil;
import com.fenvetra.newkannadastatus.utils.UserStatus;
import com.github.florent37.tutoshowcase.TutoShowcase;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.util.ArrayList;
import java.util.List;

public class CatPostNew extends AppCompatActivity implements BottomNavigation.OnMenuItemSelectionListener {
    int cat,index;
    Intent intent;
    BottomNavigation mBottomNavigation;
    ViewPagerAdapter adapter;
    DataBaseHelper dataBaseHelper;
    List<CatItems> catItemsList;
    FloatingActionButton fab;
    String catname;
    private Toolbar toolbar;
    MainImageNew allImage;
    MainStatus allStatus;
    VideoFeed allVideo;
    public static final int version = 1;
    private View contentView;
    private ViewPager mViewPager;
    static int fabPosition = 1;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_cat_post_new );
        toolbar = ( Toolbar ) findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        intent=getIntent();
        // Both extras have defaults, so an intent without extras opens category 1 on tab 0.
        cat=intent.getIntExtra("cat",1);
        index=intent.getIntExtra("index",0);
        TextView title = ( TextView )toolbar.findViewById( R.id.toolbar_title );
        dataBaseHelper=new DataBaseHelper(CatPostNew.this);
        // Category 1111 takes its title from a string resource instead of the database. Other ids
        // use getCatName, which falls back to the app name when no row matches.
        if(cat==1111){
            catname=getResources().getString(R.string.homesecond);
        }else{
            catname= dataBaseHelper.getCatName(cat);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        title.setText(catname);
        final Typeface font = Typeface.createFromAsset(getAssets(), "fonts/title.ttf");
        title.setTypeface(font);
        title.setTextSize(30f);
        title.setPadding(0, 15, 0, 0);
        toolbar.setNavigationOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick ( View view ) {
                onBackPressed();
            }
        });
        contentView=findViewById(R.id.content);
        final AdView adView =(AdView)findViewById(R.id.adView);
        // The extras ask for ads rated G at most.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        // The ad view is made visible only in onAdLoaded, so a failed request leaves it with its
        // layout visibility.
        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        adView.setAdListener( new AdListener( ) {
            @Override
            public void onAdLoaded ( ) {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded( );
            }
        } );
        mViewPager = ( ViewPager ) findViewById(R.id.viewpager);
        // With only three pages, a limit of 3 keeps every page alive while swiping, so none is
        // rebuilt on return.
        mViewPager.setOffscreenPageLimit(3);
        addTabs(mViewPager);
        mBottomNavigation = ( BottomNavigation ) findViewById( R.id.BottomNavigation );
        // onMenuChanged moves the pager to the bar's selected tab, so the bar starts at "index".
        mBottomNavigation.setDefaultSelectedIndex( index );
        // A return of 0 means the finished tutorial has not been recorded, so it is shown.
        if(UserStatus.getFirstCatTuto( CatPostNew.this)==0) {
            displayTuto();
        }
        // This activity is the item listener itself; see onMenuItemSelect for how a selection
        // moves the pager.
        mBottomNavigation.setOnMenuItemClickListener(CatPostNew.this);
        mBottomNavigation.setOnMenuChangedListener( new BottomNavigation.OnMenuChangedListener( ) {
            @Override
            public void onMenuChanged ( final BottomNavigation view ) {

                // This resets the adapter and replaces the page listener each time the menu
                // changes.
                mViewPager.setAdapter( adapter );
                mViewPager.setCurrentItem(view.getSelectedIndex(), true);
                // Clearing first leaves a single page listener, even though this callback runs on
                // every menu change.
                mViewPager.clearOnPageChangeListeners();
                mViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener( ) {
                    @Override
                    public void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels ) {

                    }

                    @Override
                    public void onPageSelected ( int position ) {
                        // The check skips setting the bar to the index it already holds, which is
                        // the case when the bar's own selection moved the pager.
                        if ( mBottomNavigation.getSelectedIndex( ) != position)
                            mBottomNavigation.setSelectedIndex( position, false );
                    }

                    @Override
                    public void onPageScrollStateChanged ( int state ) {

                    }
                } );
            }
        } );
    }

    /**
     * Chains three showcase overlays, each started from the previous one's onDismissed: an overlay
     * on the app bar, then a swipe-right hint on the pager, then a swipe-left hint.
     * setFirstCatTuto is called only from the last one, so the flag checked in onCreate is set
     * only after all three have been dismissed.
     */
    protected void displayTuto() {

        TutoShowcase.from(CatPostNew.this)
                .setListener(new TutoShowcase.Listener() {
                    @Override
                    public void onDismissed() {
                        TutoShowcase.from(CatPostNew.this)
                                .setListener(new TutoShowcase.Listener () {
                                    @Override
                                    public void onDismissed () {
                                        TutoShowcase.from(CatPostNew.this)
                                                .setListener(new TutoShowcase.Listener ( ) {
                                                    @Override
                                                    public void onDismissed () {
                                                        UserStatus.setFirstCatTuto(CatPostNew.this);
                                                    }
                                                })
                                                .setContentView(R.layout.tuto_right)
                                                .on(R.id.viewpager)
                                                .displaySwipableLeft()
                                                .delayed(399)

                                                .animated(true)
                                                .show();



                                    }
                                })
                                .setContentView(R.layout.tuto_right)
                                .on(R.id.viewpager)
                                .displaySwipableRight()
                                .delayed(399)
                                .animated(true)

                                .show();

                    }
                })
                .setContentView(R.layout.tuto_cat)
                .setFitsSystemWindows(true)
                .on(R.id.appbar)
                .addRoundRect(0.0f)
                .onClick(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {

                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult ( int requestCode, String permissions[], int[] grantResults ) {
        // Requests 1 and 2 are handled the same way. An empty grantResults, which Android delivers
        // when a request is interrupted, counts as denied.
        switch ( requestCode ) {
            case 1: {
                if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                    Toast.makeText( CatPostNew.this, "Permission granted", Toast.LENGTH_SHORT ).show( );
                } else {
                    Toast.makeText( CatPostNew.this, "Permission denied", Toast.LENGTH_SHORT ).show( );
                }
                return;
            }
            case 2: {
                if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) {
                    Toast.makeText( CatPostNew.this, "Permission granted", Toast.LENGTH_SHORT ).show( );
                } else {
                    Toast.makeText( CatPostNew.this, "Permission denied", Toast.LENGTH_SHORT ).show( );
                }
                return;
            }
        }
    }


    @Override
    public void onBackPressed () {
         super.onBackPressed();
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFrag appends to both, so position i in
     * one matches position i in the other.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>( );
        private final List<String> mFragmentTitleList = new ArrayList<>( );

        public ViewPagerAdapter ( FragmentManager manager ) {
            super( manager );
        }

        @Override
        public Fragment getItem ( int position ) {
            // Returns the instance added in addTabs; positions follow the order of the addFrag
            // calls.
            return mFragmentList.get( position );
        }

        @Override
        public int getCount ( ) {
            return mFragmentList.size( );
        }

        public void addFrag ( Fragment fragment, String title ) {
            mFragmentList.add( fragment );
            mFragmentTitleList.add( title );
        }

        @Override
        public CharSequence getPageTitle ( int position ) {
            return mFragmentTitleList.get( position );
        }
    }

    /**
     * Builds the pages in the order images, videos, statuses. The bar and the pager exchange the
     * same index values, so page i here is the page that bar item i selects. Each fragment gets
     * its own Bundle with the category id under the key cat.
     */
    private void addTabs(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        allStatus = new MainStatus();
        Bundle bundle = new Bundle();
        bundle.putInt("cat", cat);
        allStatus.setArguments(bundle);
        allImage = new MainImageNew();
        Bundle bundleImage = new Bundle();
        bundleImage.putInt("cat", cat);
        allImage.setArguments(bundleImage);
        allVideo = new VideoFeed();
        Bundle bundleVideo = new Bundle();
        bundleVideo.putInt("cat", cat);
        allVideo.setArguments(bundleVideo);
        adapter.addFrag(allImage, getResources().getString(R.string.dp));
        adapter.addFrag(allVideo, getResources().getString(R.string.video));
        adapter.addFrag(allStatus, getResources().getString(R.string.home));
        viewPager.setAdapter(adapter);
        // Shows the intent's starting tab as soon as the adapter is set; the bar's menu-changed
        // callback applies its selected index again later.
        mViewPager.setCurrentItem(index);


    }

    @Override
    public void onMenuItemSelect ( int i, int i1, boolean b ) {
        // b gates all the work. Badge removal uses i, while the pager move uses i1.
        if ( b ) {
            mBottomNavigation.getBadgeProvider( ).remove( i );
            if ( mViewPager != null ) {
                mViewPager.setCurrentItem( i1 );
            }

        }
    }

    @Override
    public void onMenuItemReselect ( int i, int i1, boolean b ) {
    }

    @Override
    public boolean onCreateOptionsMenu ( Menu menu ) {

        getMenuInflater( ).inflate( R.menu.menu_main, menu );

        return true;
    }

    /**
     * Event Handling for Individual menu item selected Identify single menu item
     * by it's id
     * */
    @Override
    public boolean onOptionsItemSelected ( MenuItem item ) {

        // The settings item shares the app through ShareUtil. Returning true marks the item as
        // handled, so it does not reach the superclass.
        if ( item.getItemId( ) == R.id.action_settings ) {
            ShareUtil.shareApp( CatPostNew.this );

            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    private boolean isNetworkConnected ( ) {
        ConnectivityManager cm = ( ConnectivityManager ) getSystemService( Context.CONNECTIVITY_SERVICE );

        return cm.getActiveNetworkInfo( ) != null;
    }
}
