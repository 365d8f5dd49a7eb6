/*
 * Shows a user profile for the id in the "uid" extra, comparing it with the signed-in Firebase
 * user. For the signed-in user's own profile, the name, photo and status come from the "newuser"
 * preferences and only the totals are requested from the server. For anyone else, the edit and
 * logout buttons are hidden and the header is filled from the server response. onCreate also
 * resolves a category name from the "cat" extra, loads a banner ad and sets up a ViewPager holding
 * one UserAllStatus tab for that id. Logout signs out of Firebase and restarts the task at
 * LoginActivity, but only while a network is available.
 */
package com.fenvetra.newkannadastatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.fenvetra.newkannadastatus.Fragments.MainImageNew;
import com.fenvetra.newkannadastatus.Fragments.UserAllStatus;
import com.fenvetra.newkannadastatus.Fragments.VideoFeed;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.UserDetail;
import com.fenvetra.newkannadastatus.pojo.CatItems;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.UserStatus;

import android.database.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UserProfile extends AppCompatActivity {

    static int fabPosition = 1;
    public static final int version = 1;
    ViewPagerAdapter adapter;
    MainImageNew allImage;
    UserAllStatus allStatus;
    VideoFeed allVideo;
    FloatingActionButton fab;
    DataBaseHelper dataBaseHelper;
    List<CatItems> catItemsList;
    int total_post;
    int total_like;
    int total_share;
    int cat;
    String catname;
    TextView totallikes, totalpost, totalshares, username, userstatus;
    ImageView userimage;
    String uid = "";
    String s_user_uid, s_user_name, s_user_image, s_user_status, s_user_mobile;
    private MovieService movieService;
    private RetrofitManager retrofitManager;
    private MovieService cachedmovieservice;
    Button edit, logout;
    FirebaseUser user;
    SharedPreferences sp;
    private FirebaseAuth mAuth;


    private View contentView;
    private ViewPager mViewPager;
    private Toolbar toolbar;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);

        intent = getIntent();
        uid = intent.getStringExtra("uid");
        // A missing "cat" extra falls back to category 1.
        cat = intent.getIntExtra("cat", 1);
        sp = getSharedPreferences("newuser", Context.MODE_PRIVATE);
        s_user_uid = sp.getString("uid", "");
        // The preference uid is only logged; the lines below replace it with the Firebase user's
        // uid, or "" when signed out.
        Log.e("SUid", s_user_uid);
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        if (user != null) {
            s_user_uid = user.getUid();
        } else {
            s_user_uid = "";
        }

        userimage = (ImageView) toolbar.findViewById(R.id.user_image);
        username = (TextView) toolbar.findViewById(R.id.user_name);
        userstatus = (TextView) toolbar.findViewById(R.id.user_status);
        totalpost = (TextView) toolbar.findViewById(R.id.total_post);
        totallikes = (TextView) toolbar.findViewById(R.id.total_like);
        totalshares = (TextView) toolbar.findViewById(R.id.total_share);
        edit = (Button) toolbar.findViewById(R.id.editprofile);
        logout = (Button) toolbar.findViewById(R.id.logout);


        movieService = new RetrofitManager(this)
                .getRetrofit().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(this)
                .getCachedRetrofit()
                .create(MovieService.class);
        Log.e("Uid", uid + "\n" + s_user_uid);
        // Ownership is decided by Firebase: when signed out s_user_uid is "", so any non-empty uid
        // is shown as someone else's profile.
        if (uid.equals(s_user_uid)) {
            s_user_name = sp.getString("name", "");
            s_user_image = sp.getString("photo", "");
            s_user_mobile = sp.getString("mobile", "");
            s_user_status = sp.getString("status", "");

            RequestOptions requestOptions = RequestOptions.circleCropTransform()
                    .error(R.drawable.placeholder)
                    .priority(Priority.HIGH);
            new GlideImageLoader(userimage)
                    .loadSimple(s_user_image, requestOptions);
            username.setText(s_user_name + "");
            userstatus.setText(s_user_status + "");
            // Flag 1 tells the request this is the viewer's own profile; the callback then updates
            // only the totals and keeps the header taken from preferences.
            getUserDetails(s_user_uid, 1);

        } else {
            edit.setVisibility(View.GONE);
            logout.setVisibility(View.GONE);
            // Flag 0: the callback fills the image, name and status from the response as well as
            // the totals.
            getUserDetails(uid, 0);
        }

        dataBaseHelper = new DataBaseHelper(this);

        try {
            // Category id 1111 takes its name from a string resource instead of the database; if
            // getCatName throws SQLException, catname stays null.
            if (cat == 1111) {
                catname = getResources().getString(R.string.homesecond);
            } else {
                catname = dataBaseHelper.getCatName(cat);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        contentView = findViewById(R.id.content);

        // The ad view becomes visible only once an ad has loaded.
        final AdView adView = (AdView) findViewById(R.id.adView);

        // The extras ask for ads rated G at most.
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side alive; only one tab is added.
        mViewPager.setOffscreenPageLimit(3);
        addTabs(mViewPager);

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(UserProfile.this, ProfileUpdate.class);
                i.putExtra("finish", false);
                startActivity(i);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout needs a network; the NEW_TASK and CLEAR_TASK flags drop this activity's
                // task so Back cannot return to the profile.
                if (UserStatus.isNetworkConnected(UserProfile.this)) {
                    mAuth.signOut();
                    Intent i = new Intent(UserProfile.this, LoginActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                } else {
                    Toast.makeText(UserProfile.this, getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String permissions[],
                                           final int[] grantResults) {

        // Request codes 1 and 2 are handled identically: only the first result is checked, and the
        // only effect is a toast.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted",
                            Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "Permission denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case 2: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission granted",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission denied",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * The uid argument lets UserAllStatus list this profile's statuses; the fragment is added
     * before the adapter is attached, so no data-change notification is needed.
     */
    private void addTabs(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        allStatus = new UserAllStatus();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        allStatus.setArguments(args);
        adapter.addFrag(allStatus, getResources().getString(R.string.home));
        viewPager.setAdapter(adapter);

    }

    /**
     * Keeps fragments and titles in two parallel lists; addFrag appends to both, so one index
     * finds a page and its title.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private retrofit2.Call<UserDetail> userDetail(String uid, int current) {
        return movieService.userDetails(uid, current);
    }

    /**
     * Runs only while a network is active, with no fallback to the cached service; a null body or
     * a failure leaves the views as they are.
     */
    private void getUserDetails(String uid, int current) {
        Log.e("Update", "loadFirstPage: ");
        if (UserStatus.isNetworkConnected(this)) {
            userDetail(uid, current).enqueue(new retrofit2.Callback<UserDetail>() {
                @Override
                public void onResponse(retrofit2.Call<UserDetail> call, Response<UserDetail> response) {
                    Log.e("Responce", response.toString());
                    UserDetail userDetail = response.body();
                    if (userDetail == null) {
                        return;
                    }

                    // Only other users' headers come from the response; the viewer's own header
                    // was already set from preferences.
                    if (current == 0) {
                        s_user_image = userDetail.getImage();
                        s_user_name = userDetail.getName();
                        s_user_status = userDetail.getUstatus();
                        RequestOptions requestOptions = RequestOptions.circleCropTransform()
                                .error(R.drawable.placeholder)
                                .priority(Priority.HIGH);
                        new GlideImageLoader(userimage)
                                .loadSimple(s_user_image, requestOptions);
                        username.setText(s_user_name + "");
                        userstatus.setText(s_user_status + "");
                    }

                    total_post = userDetail.getTotal_posts();
                    total_like = userDetail.getTotal_like();
                    total_share = userDetail.getTotal_share();
                    // Appending "" turns each int into text; TextView.setText(int) would treat the
                    // number as a string resource id.
                    totalpost.setText(total_post + "");
                    totallikes.setText(total_like + "");
                    totalshares.setText(total_share + "");
                }

                @Override
                public void onFailure(retrofit2.Call<UserDetail> call, Throwable t) {
                }
            });
        }

    }


}
