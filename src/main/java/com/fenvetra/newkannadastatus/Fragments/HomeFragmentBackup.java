/*
 * Builds a home screen from one HomeStatus reply fetched for the user's chosen language. The reply
 * comes from the live service when a network is reported and from the cached service otherwise.
 * onCreateView wires the views and calls loadHomeData, whose callback copies each list from the
 * reply into fields, saves app config and calls addData to bind a language label, a category strip
 * and four horizontal post lists. It then writes categories and, after them, languages into
 * SQLite. The bind methods and the tap handlers read those list fields, so they depend on the
 * fetch step having assigned them first.
 */
package com.fenvetra.newkannadastatus.Fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newkannadastatus.CatPostNew;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.DetailImageNew;
import com.fenvetra.newkannadastatus.DetailTextNew;
import com.fenvetra.newkannadastatus.DetailVideoNew;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.adapter.AllCatAdapter;
import com.fenvetra.newkannadastatus.adapter.HomeEnglishAdapter;
import com.fenvetra.newkannadastatus.adapter.HomeFestivalAdapter;
import com.fenvetra.newkannadastatus.adapter.HomeMarathiAdapter;
import com.fenvetra.newkannadastatus.adapter.HomeVideoAdapter;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.Category;
import com.fenvetra.newkannadastatus.models.HomeStatus;
import com.fenvetra.newkannadastatus.models.Language;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.pojo.AppConfig;
import com.fenvetra.newkannadastatus.ui.GlideImageLoader;
import com.fenvetra.newkannadastatus.utils.UserStatus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home tab fragment; all of its state lives in view references, adapters and list fields that are
 * refilled each time a home reply succeeds.
 */
public class HomeFragmentBackup extends Fragment {

    /**
     * Root of the inflated layout; every findViewById in the bind methods searches inside it, so
     * those methods only work after onCreateView has set it.
     */
    View catView;
    View homeView;

    TextView spinner;
    /**
     * Pager of the hosting activity, not of this fragment; "see more" and long-press handlers
     * switch it to tab 1 or tab 4.
     */
    private ViewPager mViewPager;

    RecyclerView rv_video;
    HomeVideoAdapter adaptervideo;
    TextView title_video, seemore_video;

    //Top three in horizontal
    TextView title_festival, title_marathi, title_english, seemore_festival, seemore_marathi, seemore_english;
    HomeFestivalAdapter adapterfestival;
    HomeMarathiAdapter adaptermarathi;
    HomeEnglishAdapter adapterenglish;
    RecyclerView rv_festival, rv_marathi, rv_english;

    //Cat
    AllCatAdapter adaptercat;
    TextView title_cat, seemore_cat;
    RecyclerView rv_cat;

    LinearLayout main;
    private static final String TAG = "Category";

    /**
     * Live and cached clients share the MovieService interface but come from different Retrofit
     * builders; loadHomeData picks one per load from isNetworkConnected.
     */
    private MovieService movieService;
    private MovieService cachedmovieservice;
    ImageView ad1;
    private RetrofitManager retrofitManager;

    SimpleArcLoader progressBar;

    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    /**
     * Helper whose writable database receives the category and language rows in addCat and
     * addLanguage.
     */
    DataBaseHelper dataBaseHelper;
    int trendfest = 1;
    /**
     * These lists start empty and are replaced as whole objects on each successful reply; tap
     * listeners read the fields at tap time, so they index whichever lists the latest reply
     * stored.
     */
    List<Category> catItemsList = new ArrayList<>();
    List<Language> languageList = new ArrayList<>();
    List<StatusReadNew> latastList = new ArrayList<>();
    List<StatusReadNew> firstList = new ArrayList<>();
    List<StatusReadNew> secondList = new ArrayList<>();
    List<StatusReadNew> videoList = new ArrayList<>();
    String adimage = "http://www.rewardinvestments.com/wp-content/uploads/2014/10/banner-chess-fff.jpg";


    /**
     * Mode value passed to AllCatAdapter when the category strip is built.
     */
    private static final int CAT = 1;
    private static final int FESTIVAL = 2;
    private static final int VIDEO = 3;
    private static final int ENGLISH = 4;
    private static final int MARATHI = 5;

    public HomeFragmentBackup() {
        // Required empty public constructor
    }

    /**
     * Services, loader, error views and the retry button are set up before loadHomeData runs,
     * because its callbacks and hideErrorView use all of them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        catView = inflater.inflate(R.layout.fragment_new_home_backup, container, false);
        // Looked up through getActivity(), so the activity's own layout must already contain the
        // viewpager when this view is created.
        mViewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        dataBaseHelper = new DataBaseHelper(getActivity());
        movieService = new RetrofitManager(getContext()).getRetrofit().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofit().create(MovieService.class);

        progressBar = (SimpleArcLoader) catView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) catView.findViewById(R.id.error_layout);
        main = (LinearLayout) catView.findViewById(R.id.mainView);
        spinner = (TextView) catView.findViewById(R.id.spinner);
        ad1 = (ImageView) catView.findViewById(R.id.ad1);
        // The ad target is read from saved config at tap time, so a click uses whatever
        // addAppConfig stored from the latest reply.
        ad1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UserStatus.getConfig(getContext()).getAdurl())));
            }
        });

        btnRetry = (Button) catView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) catView.findViewById(R.id.error_txt_cause);
        // Retry re-runs the full load, including a fresh network check.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryPageLoad();
            }
        });

        // Each time the view is recreated the home data is fetched again; nothing is kept from an
        // earlier view.
        loadHomeData();


        return catView;
    }

    /**
     * Binding order follows data needs: languageadd reads languageList, and catRecycle,
     * firstRecycle and secondRecycle read catItemsList at indexes 0 and 1, which exist because
     * loadHomeData only calls this when the category count is at least 2.
     */
    public void addData() {
        languageadd();
        catRecycle();
        latestRecycle();
        firstRecycle();
        secondRecycle();
        videoRecycle();
    }

    /**
     * Hides any error first, which also brings the loader back, so a retry looks like a fresh
     * load.
     */
    private void loadHomeData() {
        Log.d(TAG, "loadFirstPage: ");
        hideErrorView();
        // A reported active network selects the live client; otherwise the cached client below
        // answers the same request.
        if(isNetworkConnected())
        callTopRatedMoviesApi().enqueue(new Callback<HomeStatus>() {
            @Override
            public void onResponse(Call<HomeStatus> call, Response<HomeStatus> response) {
                // A screen left before the reply has no context to read settings from.
                if (getContext() == null) return;
                // Clears an error left by an earlier attempt before this reply is judged.
                hideErrorView();

                // Example: a body with 5 categories gives 5 and passes; a null body gives -1 and a
                // body with 1 category gives 1, and both show the error view.
                int totalPost = fetchTotalPosts(response);
                // fetchTotalPosts returns -1 only when the body is null. The page needs two
                // categories for its two trend sections, so fewer counts as an error too.
                if (totalPost < 2) {//-1 false response from server

                    displayErrorView();


                } else {
                    // The main container is shown before the lists are bound into it.
                    main.setVisibility(View.VISIBLE);
                    // All fields are assigned before addData and addCat run, because both read
                    // these fields rather than the response.
                    catItemsList = fetchCategory(response);
                    languageList = fetchLanguage(response);
                    latastList = fetchLatest(response);
                    firstList = fetchFirstLatast(response);
                    secondList = fetchSecondLatast(response);
                    videoList = fetchVideoLatast(response);

                    progressBar.setVisibility(View.GONE);

                    // Config is saved from this reply, which sets the ad banner image and the URL
                    // its click opens.
                    addAppConfig(fetchAppConfig(response));
                    addData();
                    // Exceptions thrown while clearing the table or starting the task are logged
                    // so the bound screen stays up; work inside the background task is not covered
                    // here.
                    try {

                        addCat(catItemsList, languageList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

            // Retrofit calls onFailure when no HTTP reply arrives; a server error status reaches
            // onResponse instead with a null body and ends up in displayErrorView through the -1
            // count.
            @Override
            public void onFailure(Call<HomeStatus> call, Throwable t) {
                t.printStackTrace();
                showErrorView(t);
            }
        });
        else {
            // Offline: load the home data through the cached service
            callTopRatedMoviesApiCached().enqueue(new Callback<HomeStatus>() {
                @Override
                public void onResponse(Call<HomeStatus> call, Response<HomeStatus> response) {
                    // Same handling as the live branch: leave if detached, then require a body
                    // with at least two categories before binding.
                    if (getContext() == null) return;
                    hideErrorView();

                    int totalPost = fetchTotalPosts(response);
                    if (totalPost < 2) {//-1 false response from server

                        displayErrorView();


                    } else {
                        main.setVisibility(View.VISIBLE);
                        catItemsList = fetchCategory(response);
                        languageList = fetchLanguage(response);
                        latastList = fetchLatest(response);
                        firstList = fetchFirstLatast(response);
                        secondList = fetchSecondLatast(response);
                        videoList = fetchVideoLatast(response);

                        progressBar.setVisibility(View.GONE);

                        addAppConfig(fetchAppConfig(response));
                        addData();
                        try {

                            addCat(catItemsList, languageList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }

                // Offline failures end in the same error layout and message as live ones.
                @Override
                public void onFailure(Call<HomeStatus> call, Throwable t) {
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        }
    }

    /**
     * The throwable is not read; every error path shows this same fixed text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = "Sorry! Couldn't fetch Posts. \n Might be internet is not available." +
                " or \n Server Not Responding!! Please try after some time.";

        return errorMsg;
    }

    // Returns -1 if error, else valid List size
    private int fetchTotalPosts(Response<HomeStatus> response) {

        // A null body means the reply carried no parsable content; -1 keeps it below the threshold
        // of 2 used by the callers.
        HomeStatus homeStatus = response.body();
        if (homeStatus == null) {
            return -1;
        } else {
            // The category count stands for the post total; the callers only use it for the
            // threshold check.
            List<Category> categoryList = homeStatus.getCategory();

            return categoryList.size();
        }
    }

    /**
     * These fetch helpers read response.body() without a null check; they are only called after
     * fetchTotalPosts has returned 2 or more, which rules out a null body.
     */
    private List<Category> fetchCategory(Response<HomeStatus> response) {
        HomeStatus homeStatus = response.body();
        return homeStatus.getCategory();
    }

    private List<Language> fetchLanguage(Response<HomeStatus> response) {
        HomeStatus homeStatus = response.body();

        return homeStatus.getLanguage();
    }

    private List<AppConfig> fetchAppConfig(Response<HomeStatus> response) {
        HomeStatus homeStatus = response.body();

        return homeStatus.getAllconfig();
    }

    private List<StatusReadNew> fetchLatest(Response<HomeStatus> response) {
        HomeStatus homeStatus = response.body();

        return homeStatus.getLateststatus();
    }

    private List<StatusReadNew> fetchFirstLatast(Response<HomeStatus> response) {
        HomeStatus homeStatus = response.body();

        return homeStatus.getTrendcatone();
    }

    private List<StatusReadNew> fetchSecondLatast(Response<HomeStatus> response) {
        HomeStatus homeStatus = response.body();

        return homeStatus.getTrendcattwo();
    }

    private List<StatusReadNew> fetchVideoLatast(Response<HomeStatus> response) {
        HomeStatus homeStatus = response.body();

        return homeStatus.getTrendvideostatus();
    }

    /**
     * Acts only when the error layout is hidden, so repeated failures neither reset the text nor
     * flicker; it swaps the loader out for the error layout.
     */
    private void showErrorView(Throwable throwable) {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(throwable));
        }
    }


    /**
     * The reverse of the error views: only when the error layout is showing does it hide it and
     * show the loader again.
     */
    public void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used when a reply arrived but was unusable; no exception exists, so a fresh Throwable fills
     * the parameter, and the shown text is the same fixed message.
     */
    private void displayErrorView() {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(new Throwable()));
        }
    }


    public void retryPageLoad() {
        loadHomeData();
    }

    /**
     * The user's stored language id is sent as the request parameter, so each language gets its
     * own home content; the cached variant below sends the same value.
     */
    private Call<HomeStatus> callTopRatedMoviesApi() {
        return movieService.getHomeStatus(UserStatus.getLang(getContext()));

    }

    private Call<HomeStatus> callTopRatedMoviesApiCached() {
        return cachedmovieservice.getHomeStatus(UserStatus.getLang(getContext()));

    }

    /**
     * Assumes language ids map to list positions: stored language 2 shows
     * languageList.get(1).getName(), language 1 shows index 0.
     */
    public void languageadd() {
        spinner.setText(languageList.get(UserStatus.getLang(getContext()) - 1).getName());

    }

    //--------------------------------------------- RecyclerView Start--------------------------------------------------------------------------------------------

    public void catRecycle() {
        rv_cat = (RecyclerView) catView.findViewById(R.id.cat_recycler);
        title_cat = (TextView) catView.findViewById(R.id.cattitle);

        seemore_cat = (TextView) catView.findViewById(R.id.catseemore);
        // A new adapter is built on each bind and filled from catItemsList.
        adaptercat = new AllCatAdapter(getContext(), CAT);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_cat.setLayoutManager(mLayoutManager1);
        rv_cat.setItemAnimator(new DefaultItemAnimator());
        rv_cat.setAdapter(adaptercat);
        adaptercat.addAll(catItemsList);
        trendfest = catItemsList.get(1).getId();
        rv_cat.addOnItemTouchListener(new AllCatAdapter.RecyclerTouchListener(getContext(), rv_cat, new AllCatAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                Log.e("Double", "Yes");
                // Only the first five positions open a category post list; position 3 opens
                // CatPostNew with catItemsList.get(3).getId(), while position 5 or later switches
                // the pager to tab 1.
                if (position < 5) {
                    Intent i = new Intent(getActivity(), CatPostNew.class);
                    i.putExtra("cat", catItemsList.get(position).getId());
                    // Every navigation out of this screen sets this shared static flag before
                    // starting the next activity.
                    MainActivity.adshow = true;
                    getActivity().startActivity(i);

                } else {
                    mViewPager.setCurrentItem(1);
                }


            }

            @Override
            public void onLongClick(View view, int position) {

                // A long press on any category, whatever its position, goes to tab 1.
                mViewPager.setCurrentItem(1);

            }
        }));

        // The category "see more" link leads to the same tab 1 as taps beyond the fifth item.
        seemore_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(1);
            }
        });
    }

    public void latestRecycle() {
        rv_festival = (RecyclerView) catView.findViewById(R.id.festival_recycler);
        title_festival = (TextView) catView.findViewById(R.id.festivaltitle);

        seemore_festival = (TextView) catView.findViewById(R.id.festivalseemore);
        // Bound to latastList; tapping an item picks a detail screen from the post type.
        adapterfestival = new HomeFestivalAdapter(getContext(), true);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_festival.setLayoutManager(mLayoutManager1);
        rv_festival.setItemAnimator(new DefaultItemAnimator());
        rv_festival.setAdapter(adapterfestival);
        adapterfestival.addAll(latastList);
        rv_festival.addOnItemTouchListener(new HomeFestivalAdapter.RecyclerTouchListener(getContext(), rv_festival, new HomeFestivalAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent i;
                // Type 1 opens the text detail, type 3 the video detail, and any other value, for
                // example 2, opens the image detail.
                if (latastList.get(position).getType() == 1)
                        i = new Intent(getContext(), DetailTextNew.class);
                else if (latastList.get(position).getType() == 3)
                    i = new Intent(getContext(), DetailVideoNew.class);

                else
                    i = new Intent(getContext(), DetailImageNew.class);

                // The post is handed over whole as a Gson JSON string under "myjson", together
                // with the int extra from=10, instead of as an id.
                Gson gson = new Gson();
                String myJson = gson.toJson(latastList.get(position));

                i.putExtra("from", 10);
                i.putExtra("myjson", myJson);
                MainActivity.adshow = true;
                startActivity(i);

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        seemore_festival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CatPostNew.class);
                // Passes cat 0 instead of an id taken from catItemsList.
                i.putExtra("cat", 0);
                MainActivity.adshow = true;
                getActivity().startActivity(i);
            }
        });
    }

    public void videoRecycle() {
        rv_video = (RecyclerView) catView.findViewById(R.id.video_recycler);
        title_video = (TextView) catView.findViewById(R.id.videotitle);

        seemore_video = (TextView) catView.findViewById(R.id.videoseemore);
        // The video list is filled from videoList, the trending-video part of the reply.
        adaptervideo = new HomeVideoAdapter(getContext(), true);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_video.setLayoutManager(mLayoutManager1);
        rv_video.setItemAnimator(new DefaultItemAnimator());
        rv_video.setAdapter(adaptervideo);
        adaptervideo.addAll(videoList);
        // The video list uses HomeVideoAdapter's touch listener, and every tap opens the video detail
        // screen whatever the post type.
        rv_video.addOnItemTouchListener(new HomeVideoAdapter.RecyclerTouchListener(getContext(), rv_video, new HomeVideoAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                Intent i = new Intent(getContext(), DetailVideoNew.class);


                Gson gson = new Gson();
                String myJson = gson.toJson(videoList.get(position));

                i.putExtra("from", 10);
                i.putExtra("myjson", myJson);
                MainActivity.adshow = true;
                startActivity(i);


            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        seemore_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video "see more" switches the pager to tab 4 instead of opening a category list.
                mViewPager.setCurrentItem(4);
            }
        });
    }

    public void firstRecycle() {
        rv_english = (RecyclerView) catView.findViewById(R.id.english_recycler);
        title_english = (TextView) catView.findViewById(R.id.englishtitle);

        seemore_english = (TextView) catView.findViewById(R.id.englishseemore);

        // Title and "see more" both use the first category, while the items come from firstList;
        // the count check in loadHomeData makes index 0 present.
        String title = catItemsList.get(0).getName();
        title_english.setText(title);
        adapterenglish = new HomeEnglishAdapter(getContext(), true);

        // The helper is created again here, and addCat, which runs after addData, uses this
        // instance.
        dataBaseHelper = new DataBaseHelper(getActivity());
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_english.setLayoutManager(mLayoutManager1);
        rv_english.setItemAnimator(new DefaultItemAnimator());
        rv_english.setAdapter(adapterenglish);
        adapterenglish.addAll(firstList);
        rv_english.addOnItemTouchListener(new HomeEnglishAdapter.RecyclerTouchListener(getContext(), rv_english, new HomeEnglishAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent i;
                // Same type-to-screen rule as the latest list: 1 for text, 3 for video, anything
                // else for image.
                if (firstList.get(position).getType() == 1)
                        i = new Intent(getContext(), DetailTextNew.class);
                else if (firstList.get(position).getType() == 3)
                    i = new Intent(getContext(), DetailVideoNew.class);

                else
                    i = new Intent(getContext(), DetailImageNew.class);

                Gson gson = new Gson();
                String myJson = gson.toJson(firstList.get(position));

                i.putExtra("from", 10);
                i.putExtra("myjson", myJson);
                MainActivity.adshow = true;
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        seemore_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CatPostNew.class);
                // Opens the post list of the first category, the one whose name titles this
                // section.
                i.putExtra("cat", catItemsList.get(0).getId());
                MainActivity.adshow = true;
                getActivity().startActivity(i);
            }
        });

    }

    public void secondRecycle() {
        rv_marathi = (RecyclerView) catView.findViewById(R.id.marathi_recycler);
        title_marathi = (TextView) catView.findViewById(R.id.marathititle);

        seemore_marathi = (TextView) catView.findViewById(R.id.marathiseemore);
        // The second section uses category index 1, which the threshold of 2 in loadHomeData
        // ensures exists; its items come from secondList.
        String title = catItemsList.get(1).getName();
        title_marathi.setText(title);
        adaptermarathi = new HomeMarathiAdapter(getContext(), true);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_marathi.setLayoutManager(mLayoutManager1);
        rv_marathi.setItemAnimator(new DefaultItemAnimator());
        rv_marathi.setAdapter(adaptermarathi);
        adaptermarathi.addAll(secondList);
        rv_marathi.addOnItemTouchListener(new HomeMarathiAdapter.RecyclerTouchListener(getContext(), rv_marathi, new HomeMarathiAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent i;
                // Same type-to-screen rule as the other post lists.
                if (secondList.get(position).getType() == 1)
                            i = new Intent(getContext(), DetailTextNew.class);
                else if (secondList.get(position).getType() == 3)
                    i = new Intent(getContext(), DetailVideoNew.class);

                else
                    i = new Intent(getContext(), DetailImageNew.class);

                Gson gson = new Gson();
                String myJson = gson.toJson(secondList.get(position));

                i.putExtra("from", 10);
                i.putExtra("myjson", myJson);
                MainActivity.adshow = true;
                startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        seemore_marathi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), CatPostNew.class);
                // Opens the post list of the second category, matching this section's title.
                i.putExtra("cat", catItemsList.get(1).getId());
                MainActivity.adshow = true;
                getActivity().startActivity(i);
            }
        });
    }

    //--------------------------------------------Recycler View end-------------------------------------------------------------------------------
///////////////////////////////////------------------------------------ADD TO SQLite-----------------------------------////////////////////////////////////////////
    private boolean isNetworkConnected() {
        // Reports connected whenever the system returns any active network info, and that alone
        // decides live versus cached loading.
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * Each entry is passed to setConfig in list order; the banner below reads back whatever
     * getConfig returns after the loop.
     */
    public void addAppConfig(List<AppConfig> appConfigs) {
        Log.e("AppConfigSize", "" + appConfigs.size());
        for (int i = 0; i < appConfigs.size(); i++) {
            AppConfig appConfig = appConfigs.get(i);
            Log.e("AppConfigShrestring", "" + appConfig.getSharestring());
            UserStatus.setConfig(appConfig, getContext());

        }
        // The placeholder is shown while the image loads and also if loading fails; HIGH priority
        // asks Glide to fetch this image ahead of normal requests.
        RequestOptions glideOptions = new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .priority(Priority.HIGH);
        // The literal text "null" marks a config without an ad image; the banner is made INVISIBLE
        // rather than GONE, so it keeps its space in the layout.
        if (!UserStatus.getConfig(getContext()).getAdimage().equals("null"))
            new GlideImageLoader(ad1).loadSimple(UserStatus.getConfig(getContext()).getAdimage(), glideOptions);
        else
            ad1.setVisibility(View.INVISIBLE);


    }

    /**
     * Clears the catitem table on the calling thread, writes every category on a background
     * thread, and in onPostExecute on the main thread chains addLanguage, so language rows are
     * always written after category rows.
     */
    public void addCat(final List<Category> catItems, final List<Language> languages) {
        final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        db.delete("catitem", null, null);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                addLanguage(languages);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Each category is looked up by its cat id and updated if a row exists, else
                // inserted; when the list holds the same id twice, the second entry updates the
                // row from the first, so the later values remain.
                for (int i = 0; i < catItems.size(); i++) {
                    Category catItem = catItems.get(i);
                    String query = "select *  from catitem where cat= " + catItem.getId();
                    Cursor cursor = db.rawQuery(query, null);
                    if (cursor.moveToFirst()) {

                        ContentValues update = new ContentValues();
                        update.put("name", catItem.getName());
                        update.put("cat", catItem.getId());
                        update.put("sort",  catItem.getSort());
                        update.put("image", catItem.getImage());
                        update.put("shareurl", catItem.getShareurl());
                        db.update("catitem", update, "cat = " + catItem.getId(), null);

                    } else {
                        ContentValues insert = new ContentValues();
                        insert.put("name", catItem.getName());
                        insert.put("cat", catItem.getId());
                        insert.put("image", catItem.getImage());
                        insert.put("sort", catItem.getSort());
                        insert.put("shareurl", catItem.getShareurl());
                        db.insert("catitem", null, insert);
                    }
                    // Each cursor is closed inside the loop, so only one is open at a time.
                    cursor.close();
                }
                return null;
            }
        };
        task.execute();
    }

    /**
     * Same clear-then-upsert pattern as addCat on the language table, keyed by id, and nothing
     * runs after it finishes.
     */
    public void addLanguage(final List<Language> languages) {
        final SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
        db.delete("language", null, null);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Unlike addCat, each language row has its own try block, so one failing row is
                // logged and the loop goes on to the next.
                for (int i = 0; i < languages.size(); i++) {
                    Language language = languages.get(i);
                    String query = "select *  from language where id= " + language.getId();
                    try {
                        Cursor cursor = db.rawQuery(query, null);
                        if (cursor.moveToFirst()) {

                            ContentValues update = new ContentValues();
                            update.put("name", language.getName());
                            update.put("id", language.getId());
                            update.put("sort",  language.getSort());
                            update.put("image", language.getImage());
                            db.update("language", update, "id = " + language.getId(), null);

                        } else {
                            ContentValues insert = new ContentValues();
                            insert.put("name", language.getName());
                            insert.put("id", language.getId());
                            insert.put("image", language.getImage());
                            insert.put("sort", language.getSort());
                            db.insert("language", null, insert);
                        }
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        };
        task.execute();
    }

}
