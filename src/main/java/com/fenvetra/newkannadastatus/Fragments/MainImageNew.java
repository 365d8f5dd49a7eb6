/*
 * Shows a paged feed of status posts fetched with Retrofit, as a one-column list or a two- or
 * three-column grid, using the line count stored through UserStatus. onCreateView wires up the
 * views and applies the stored layout; each layout method resets the paging fields, installs a
 * fresh adapter and scroll listener, then calls loadFirstPage. Later pages come from the scroll
 * listener, which advances currentPage and calls loadNextPage, and the adapter retry row and the
 * error layout's retry button call back into the same loaders. When a network is present each
 * request goes to the live service, otherwise to the cache-backed one, and all callbacks share
 * currentPage, isLoading, isLastPage, TOTAL_PAGES and lines.
 */
package com.fenvetra.newkannadastatus.Fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.adapter.AllAdapterStatusDPGrid;
import com.fenvetra.newkannadastatus.adapter.AllAdapterStatusTextNew;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.AllMainStatus;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.utils.PaginationScrollListener;
import com.fenvetra.newkannadastatus.utils.UserStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainImageNew extends Fragment {
    /**
     * Tag for the Log.e calls that record which page each loader requests.
     */
    private static final String TAG = "Home";

    /**
     * Adapter for the one-column list; the response callbacks use it only while lines is 1.
     */
    AllAdapterStatusTextNew adapter;
    /**
     * Two-column grid adapter, used while lines is 2; setDoubleline replaces it with a new
     * instance each time that layout is chosen.
     */
    AllAdapterStatusDPGrid adaptergrid;
    /**
     * Three-column grid adapter, used while lines is 3; it is a separate field from the two-column
     * one even though both have the same class.
     */
    AllAdapterStatusDPGrid adaptergridthree;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    private MovieService movieService;
    private MovieService cachedmovieservice;
    View homeView;
    private LinearLayout mSignInButtonGoogle;
    private RelativeLayout mainview;
    ImageView singleline;
    ImageView doubleline;
    ImageView threeline;
    /**
     * Each fragment keeps its own layout. Response callbacks read it when they fire, not when the
     * request was sent, so switching layout while a request is in flight sends the results to the
     * new layout's adapter.
     */
    public int lines = 1;
    private RetrofitManager retrofitManager;
    /**
     * Page every layout restart begins from; each layout method sets it back to 1 before copying
     * it into currentPage.
     */
    private int PAGE_START = 1;
    /**
     * Set by loadMoreItems and cleared only in loadNextPage's onResponse, never in onFailure, so
     * after a failed page it stays true until a later response for that page arrives.
     */
    private boolean isLoading = false;
    /**
     * Becomes true when a response has no body or when currentPage is above the reported page
     * count; each layout method and the retry button set it back to false.
     */
    private boolean isLastPage = false;
    /**
     * Large starting value that stands until the first response replaces it with the server's
     * total_pages.
     */
    private int TOTAL_PAGES = 10000;
    /**
     * Page the next request asks for; the request builders read it when they are called, so it
     * must be set before loadFirstPage or loadNextPage runs.
     */
    public int currentPage = PAGE_START;
    /**
     * Category taken from the fragment arguments; 0 selects the main-image endpoint and any other
     * value selects the category endpoint.
     */
    int cat;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        homeView = inflater.inflate(R.layout.fragment_home_image, container, false);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle; a Bundle without "cat" gives 0 and the main-image feed.
        cat = getArguments().getInt("cat",0);
        // The network check picks the service: movieService online, cachedmovieservice (which
        // answers from the HTTP cache) offline.
        movieService = new RetrofitManager(getContext()).getRetrofit().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofit().create(MovieService.class);
        mainview = homeView.findViewById(R.id.mainview);
        singleline = homeView.findViewById(R.id.oneline);
        doubleline = homeView.findViewById(R.id.twoline);
        threeline = homeView.findViewById(R.id.threeline);
        rv = (RecyclerView) homeView.findViewById(R.id.main_recycler);
        progressBar = (ProgressBar) homeView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) homeView.findViewById(R.id.error_layout);
        btnRetry = (Button) homeView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) homeView.findViewById(R.id.error_txt_cause);

        // Restores the saved layout by tinting the chosen icon with the accent colour and the
        // other two with the light text colour, then starting the matching layout method. A stored
        // value other than 1, 2 or 3 matches no branch, so no adapter is built and nothing is
        // requested until an icon is tapped.
        if (UserStatus.getLine(getContext()) == 1){
            lines = 1;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);

            setSingleline();
        } else if (UserStatus.getLine(getContext()) == 2){
            lines = 2;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            setDoubleline();
        } else if (UserStatus.getLine(getContext()) == 3){
            lines = 3;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            setThreeline();
        }

        // Each icon tap saves the choice, retints the icons and sets lines, then rebuilds the feed
        // from page 1. lines is set before the layout method runs, so the grid adapters are built
        // with the new column count.
        singleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserStatus.setLine(1, getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                lines = 1;
                // The progress bar is shown because the new adapter starts empty; loadFirstPage's
                // response hides it again once results arrive.
                progressBar.setVisibility(View.VISIBLE);

                setSingleline();
            }
        });

        doubleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserStatus.setLine(2, getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                lines = 2;

                progressBar.setVisibility(View.VISIBLE);
                setDoubleline();
            }
        });

        threeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserStatus.setLine(3, getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                lines = 3;

                progressBar.setVisibility(View.VISIBLE);
                setThreeline();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This reloads the page in currentPage and lets paging go on.
                isLastPage = false;
                loadFirstPage();

            }
        });
        return homeView;
    }

    /**
     * Switches to the one-column list and restarts paging. The five paging fields are reset first
     * because the previous layout may have advanced currentPage or set isLastPage; without the
     * reset the first request would ask for a later page, or the feed would look finished.
     * Example: after scrolling to page 4 in a grid, choosing this layout sets currentPage back to
     * 1 and the new adapter fills from page 1.
     */
    public void setSingleline(){
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10000;
        currentPage = PAGE_START;
        adapter = new AllAdapterStatusTextNew(getContext(), true, movieService);
        // The adapter's retry action calls loadNextPage, which requests currentPage again.
        // loadMoreItems advanced it before the request that failed, so if page 3 fails, retrying
        // asks for page 3 again.
        adapter.setCallback(this::retryPageLoad);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);
        // Clearing first leaves only this layout's listener registered; otherwise the listener
        // built for the previous layout manager would stay attached next to the new one.
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The flag is raised and the page advanced before the request is built, because
                // callTopRatedMoviesApi reads currentPage when loadNextPage calls it.
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }

            // These overrides return the live fields, so the listener sees the values the response
            // callbacks change later.
            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // The first request starts only after the adapter is attached, since its callback adds
        // results to whichever adapter lines selects when the response arrives.
        loadFirstPage();
    }

    /**
     * Same restart as setSingleline but with a two-column GridLayoutManager; the adapter is built
     * with lines, which onCreateView or the icon handler has already set to 2.
     */
    public void setDoubleline(){
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10000;
        currentPage = PAGE_START;
        adaptergrid = new AllAdapterStatusDPGrid(getContext(), true, movieService,lines);
        adaptergrid.setCallback(this::retryPageLoad);

        gridLayoutManager = new GridLayoutManager(getContext(),2);
        rv.setLayoutManager(gridLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adaptergrid);
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        loadFirstPage();
    }

    /**
     * Three-column version of the same restart; its adapter is kept in adaptergridthree so the
     * callbacks' lines == 3 branches find it.
     */
    public void setThreeline(){

        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10000;
        currentPage = PAGE_START;
        adaptergridthree = new AllAdapterStatusDPGrid(getContext(), true, movieService, lines);
        adaptergridthree.setCallback(this::retryPageLoad);

        gridLayoutManager = new GridLayoutManager(getContext(),3);
        rv.setLayoutManager(gridLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adaptergridthree);
        rv.clearOnScrollListeners();
        rv.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;

                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        loadFirstPage();
    }

    ////////////////////////////////////////////////////////////////////////
    /////////////////////////// Loading Callbacks //////////////////////////
    ////////////////////////////////////////////////////////////////////////

    /**
     * Requests the first page of posts and fills the adapter of the current layout.
     * The scroll listener increments {@link #currentPage} before loading further pages.
     */
    private void loadFirstPage() {
        Log.e(TAG, "loadFirstPage: " + currentPage);
        // Hiding the error view first also shows the progress bar again when this runs from the
        // retry button after an error.
        hideErrorView();
        // Without an active network the request goes to the cached service; the two branches
        // handle responses the same way.
        if (isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    // Got data. Send it to adapter
                    hideErrorView();

                    // A null body, which Retrofit gives for responses that are not successful,
                    // makes fetchTotalPosts return -1. The error layout is then shown and
                    // isLastPage blocks further paging until the retry button clears it.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {

                        List<StatusReadNew> results = fetchResults(response);
                        // The progress bar is hidden here when results arrive; on a null body
                        // displayErrorView hides it instead.
                        progressBar.setVisibility(View.GONE);
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2){
                            adaptergrid.addAll(results);
                        } else if (lines == 3){
                            adaptergridthree.addAll(results);
                        }

                        // The server's page count replaces the starting value. A footer is added
                        // while currentPage <= TOTAL_PAGES; otherwise the feed is marked finished.
                        // Example: with total_pages 1, loading page 1 still adds a footer because
                        // 1 <= 1, and isLastPage is set only when the response for page 2 arrives,
                        // since 2 > 1.
                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2){
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3){
                                adaptergridthree.addLoadingFooter();
                            }
                        } else {
                            isLastPage = true;
                        }
                    }

                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    // A failed first page shows the full error layout with its retry button,
                    // whereas a failure on a later page shows a retry row inside the adapter.
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        } else {
            // Same handling as the online branch, with the request built by
            // callTopRatedMoviesApiCached.
            callTopRatedMoviesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    // Got data. Send it to adapter
                    hideErrorView();

                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {

                        List<StatusReadNew> results = fetchResults(response);
                        progressBar.setVisibility(View.GONE);
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2){
                            adaptergrid.addAll(results);
                        } else if (lines == 3){
                            adaptergridthree.addAll(results);
                        }

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2){
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3){
                                adaptergridthree.addLoadingFooter();
                            }
                        } else {
                            isLastPage = true;
                        }
                    }

                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    showErrorView(t);
                }
            });
        }
    }

    /**
     * @param response server response holding the posts
     * @return the list of {@link StatusReadNew} in the response
     */
    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        // body() is used without a check, so callers must first get a value other than -1 from
        // fetchTotalPosts, as both loaders do.
        AllMainStatus topRatedMovies = response.body();
        return topRatedMovies.getResults();
    }

    /**
     * Returns the page count the server reports; it needs the same non-null body as fetchResults.
     */
    private int fetchTotalPages(Response<AllMainStatus> response){
        AllMainStatus topRatedMovies = response.body();
        return topRatedMovies.getTotal_pages();
    }

    /**
     * Returns -1 when there is no body and the server's post count otherwise; the loaders only
     * compare the result with -1.
     */
    private int fetchTotalPosts(Response<AllMainStatus> response){
        AllMainStatus topRatedMovies = response.body();
        if (topRatedMovies == null){
            return -1;
        }else {
            return topRatedMovies.getTotal_posts();
        }
    }

    /**
     * Requests the page in currentPage for the scroll listener and for adapter retries. Unlike
     * loadFirstPage it leaves the error layout and progress bar alone unless the body is missing.
     */
    private void loadNextPage() {
        Log.e(TAG, "loadNextPage: " + currentPage);
        if (isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    // The footer is removed before the results are added and added again after
                    // them, so it stays the last row; clearing isLoading here lets the listener
                    // ask for the next page.
                    if (lines == 1) {
                        adapter.removeLoadingFooter();
                    } else if (lines == 2){
                        adaptergrid.removeLoadingFooter();
                    } else if (lines == 3){
                        adaptergridthree.removeLoadingFooter();
                    }
                    isLoading = false;
                    // A missing body shows the full error layout even though earlier pages are
                    // already listed, and isLastPage stops further scroll loads.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    }else {

                        List<StatusReadNew> results = fetchResults(response);
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2){
                            adaptergrid.addAll(results);
                        } else if (lines == 3){
                            adaptergridthree.addAll(results);
                        }

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2){
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3){
                                adaptergridthree.addLoadingFooter();
                            }
                        }else {
                            isLastPage = true;
                        }
                    }

                }

                // The current adapter shows its retry row with the fixed message. isLoading stays
                // true and currentPage keeps the failed page, so retryPageLoad asks for that same
                // page again.
                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    if (lines == 1) {
                        adapter.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 2){
                        adaptergrid.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 3){
                        adaptergridthree.showRetry(true, fetchErrorMessage(t));
                    }
                }
            });
        } else {
            // Offline version of the same handling, with the request sent through
            // cachedmovieservice.
            callTopRatedMoviesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (lines == 1) {
                        adapter.removeLoadingFooter();
                    } else if (lines == 2){
                        adaptergrid.removeLoadingFooter();
                    } else if (lines == 3){
                        adaptergridthree.removeLoadingFooter();
                    }
                    isLoading = false;
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    }else {

                        List<StatusReadNew> results = fetchResults(response);
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2){
                            adaptergrid.addAll(results);
                        } else if (lines == 3){
                            adaptergridthree.addAll(results);
                        }

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2){
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3){
                                adaptergridthree.addLoadingFooter();
                            }
                        }else {
                            isLastPage = true;
                        }
                    }

                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    if (lines == 1) {
                        adapter.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 2){
                        adaptergrid.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 3){
                        adaptergridthree.showRetry(true, fetchErrorMessage(t));
                    }
                }
            });
        }


    }

    /**
     * Builds the request for {@link #currentPage}: the main images,
     * or the posts of the category when one is set.
     */
    private Call<AllMainStatus> callTopRatedMoviesApi() {
        // The category request sends currentPage, the fixed 2, cat and the stored language; the
        // main-image request sends only the page and the language.
        if (cat == 0) {
            return movieService.getMainImages(
                    currentPage, UserStatus.getLang(getContext())
            );
        } else {
            return movieService.getCatStatus(
                    currentPage, 2, cat, UserStatus.getLang(getContext())
            );
        }
    }

    /**
     * Builds the same request on cachedmovieservice; the loaders use it when isNetworkConnected
     * returns false.
     */
    private Call<AllMainStatus> callTopRatedMoviesApiCached() {
        if (cat == 0) {
            return cachedmovieservice.getMainImages(
                    currentPage, UserStatus.getLang(getContext())
            );
        } else {
            return cachedmovieservice.getCatStatus(
                    currentPage, 2, cat, UserStatus.getLang(getContext())
            );
        }
    }

    /**
     * @param throwable the failure, not inspected
     * @return the generic error message shown for every failure
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";

        return errorMsg;
    }



    /**
     * Public so the adapters' retry callback can reach it; it calls loadNextPage without changing
     * currentPage.
     */
    public void retryPageLoad() {
        loadNextPage();
    }

    ////////////////////////////////////////////////////////////////////////
    /////////////////////// Error Handling Presenters //////////////////////
    ////////////////////////////////////////////////////////////////////////

    private void showErrorView(Throwable throwable) {

        // Text and visibility change only while the layout is hidden, so further failures while it
        // is showing leave it as it is; the progress bar is hidden together with it.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * Used for responses without a body: there is no throwable, so a new one is made only to get
     * the common message.
     */
    private void displayErrorView() {

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(new Throwable()));
        }
    }

    /**
     * Acts only while the error layout is visible, and then also shows the progress bar; if no
     * error is showing, the progress bar is left as it is.
     */
    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the device as online whenever getActiveNetworkInfo returns a network object, and the
     * loaders use the answer to pick the live or cached service. getContext() is used without a
     * check, so this must run while the fragment is attached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }
}
