/*
 * Shows one user's status posts in a vertical RecyclerView and fetches them a page at a time from
 * MovieService's getUserStausAll, keyed by the "uid" argument. onCreateView builds two services
 * (one from getRetrofit, one from getCachedRetrofit), wires the adapter and a
 * PaginationScrollListener, then calls loadFirstPage; later pages come from loadNextPage when the
 * listener calls loadMoreItems. Both loaders pick the service by isNetworkConnected and share
 * currentPage, isLoading, isLastPage and TOTAL_PAGES with the listener. Whole-screen failures go
 * to the error layout, while next-page failures go to the adapter's retry row, whose callback runs
 * retryPageLoad.
 */
package com.fenvetra.newkannadastatus.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.adapter.AllAdapterStatusTextNew;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.AllMainStatus;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.utils.PaginationScrollListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAllStatus extends Fragment {

    private static final String TAG = "Home";

    View homeView;

    private MovieService movieService;
    private RetrofitManager retrofitManager;

    AllAdapterStatusTextNew adapter;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rv;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    private static final int PAGE_START = 1;
    /**
     * Page number sent with every request; the scroll listener raises it before loadNextPage, and
     * it is reset to PAGE_START on each view creation.
     */
    public int currentPage = PAGE_START;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * Starts at 1000 only until the first successful response replaces it with the server's
     * total_pages; the listener reads it through getTotalPageCount.
     */
    private int TOTAL_PAGES = 1000;
    private LinearLayout mSignInButtonGoogle;
    private MovieService cachedmovieservice;
    private RelativeLayout mainview;


    /**
     * User id sent with each page request; it stays empty if the arguments bundle has no "uid"
     * entry.
     */
    String uid="";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        homeView = inflater.inflate(R.layout.fragment_home_user, container, false);

        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle, or this line throws.
        uid=getArguments().getString("uid", "");

        //init api services
        movieService = new RetrofitManager(getContext()).getRetrofit().create(MovieService.class);
        // Second service built from getCachedRetrofit; the loaders switch to it whenever
        // isNetworkConnected returns false.
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofit().create(MovieService.class);

        //init ui components
        mainview = (RelativeLayout) homeView.findViewById(R.id.mainview);
        rv = (RecyclerView) homeView.findViewById(R.id.main_recycler);
        progressBar = (ProgressBar) homeView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) homeView.findViewById(R.id.error_layout);
        btnRetry = (Button) homeView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) homeView.findViewById(R.id.error_txt_cause);

        //set adapter
        adapter = new AllAdapterStatusTextNew(getContext(), true,movieService);
        // The adapter's retry row calls retryPageLoad, which asks for the same page again because
        // currentPage is not raised on that path.
        adapter.setCallback(this::retryPageLoad);

        //set layout manager
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        //set scroll listener
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request so the listener, through isLoading(), does not start
                // another page; only onResponse clears it.
                isLoading = true;
                //Loading is set to true until the new list of items is loaded in the background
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

        // Every view creation starts a new list, so paging starts again from PAGE_START.
        currentPage = PAGE_START;
        isLastPage = false;
        loadFirstPage();

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the end flag so paging can resume after reloading; currentPage is not
                // reset here, so the request uses whatever page it already holds.
                isLastPage = false;
                loadFirstPage();
            }
        });


        return homeView;
    }


    /**
     * Loads the page in currentPage (1 on a fresh view), hides the progress bar and appends
     * results to the adapter; a failure shows the full error layout instead of a retry row.
     */
    private void loadFirstPage() {
        Log.e(TAG, "loadFirstPage: " + currentPage);
        hideErrorView();

        if (isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    hideErrorView();
                    // A null body gives -1 from fetchTotalPosts; this check must run before
                    // fetchResults and fetchTotalPages, which read the body without a null check.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        progressBar.setVisibility(View.GONE);
                        adapter.addAll(results);

                        // Example: total_pages 3 and currentPage 1 gives 1 <= 3, so a loading
                        // footer is added and scrolling can ask for page 2.
                        TOTAL_PAGES = fetchTotalPages(response);


                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }

                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    showErrorView(t);


                }
            });
        } else {
            // Same handling as the connected branch, but the call comes from the service built
            // from getCachedRetrofit.
            callTopRatedMoviesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    hideErrorView();
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        progressBar.setVisibility(View.GONE);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);


                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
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
     * Assumes a non-null body; callers only reach it after fetchTotalPosts returned something
     * other than -1.
     */
    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        AllMainStatus topRatedMovies = response.body();
        return topRatedMovies.getResults();
    }

    /**
     * Also assumes a non-null body and returns the server's page count that becomes TOTAL_PAGES.
     */
    private int fetchTotalPages(Response<AllMainStatus> response) {
        return  response.body().getTotal_pages();
    }

    /**
     * Returns -1 as a marker for a missing body; otherwise it returns the server's total_posts,
     * which may itself be any value, including 0.
     */
    private int fetchTotalPosts(Response<AllMainStatus> response) {
        AllMainStatus topRatedMovies = response.body();
        if (topRatedMovies == null) {
            return -1;
        }
        return topRatedMovies.getTotal_posts();
    }

    /**
     * Requests currentPage after loadMoreItems has already raised it, or the same page again when
     * reached through retryPageLoad.
     */
    private void loadNextPage() {
        Log.e(TAG, "loadNextPage: " + currentPage);

        if (isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    // The footer added after the previous page is removed before new rows are
                    // appended, so it stays at the end of the list.
                    adapter.removeLoadingFooter();
                    isLoading = false;

                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);
                        // Example: total_pages 3; when page 3 arrives, 3 <= 3 adds a footer and
                        // page 4 is asked for, and when that arrives, 4 > 3 sets isLastPage with
                        // no footer.
                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    // A failed next page keeps the rows already shown and puts a retry row in the
                    // adapter instead of replacing the screen.
                    adapter.showRetry(true, fetchErrorMessage(t));
                }
            });
        } else {
            callTopRatedMoviesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    adapter.removeLoadingFooter();
                    isLoading = false;

                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    adapter.showRetry(true, fetchErrorMessage(t));
                }
            });
        }
    }


    /**
     * Builds a new Call on each use from the current page and uid, so a retry picks up the current
     * currentPage.
     */
    private Call<AllMainStatus> callTopRatedMoviesApi() {
        return movieService.getUserStausAll(currentPage,uid);
    }

    private Call<AllMainStatus> callTopRatedMoviesApiCached() {
        return cachedmovieservice.getUserStausAll(currentPage,uid);
    }

    public void retryPageLoad() {
        loadNextPage();
    }

    /**
     * Acts only while the error layout is hidden, so repeated failures do not reset the text; it
     * also hides the progress bar.
     */
    private void showErrorView(Throwable throwable) {

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * Used when the response body is null; it passes a new Throwable only because
     * fetchErrorMessage takes one.
     */
    private void displayErrorView() {

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(new Throwable()));
        }
    }

    /**
     * The progress bar is shown again only when the error layout was visible, so a first load on a
     * fresh view leaves it as the layout set it.
     */
    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The throwable is ignored, so every failure shows this same fixed text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";

        return errorMsg;
    }

    /**
     * Only checks that an active network exists; it does not test whether the server can be
     * reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }


}
