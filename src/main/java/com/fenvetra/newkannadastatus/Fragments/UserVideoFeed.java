/*
 * Shows a vertical list of video posts and fetches them a page at a time, either from the full
 * video feed or from one category, chosen by the "cat" argument, and filtered by the language from
 * UserStatus.getLang. onCreateView builds two services (one from getRetrofit, one from
 * getCachedRetrofit), wires a PaginationVideoAdapter and a PaginationScrollListener, then calls
 * loadFirstPage; later pages come from loadNextPage when the listener calls loadMoreItems. Both
 * loaders pick the service by isNetworkConnected and share currentPage, isLoading, isLastPage and
 * TOTAL_PAGES with the listener. Whole-screen failures go to the error layout, and next-page
 * failures go to the adapter's retry row, which calls retryPageLoad.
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
import com.fenvetra.newkannadastatus.adapter.PaginationVideoAdapter;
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

public class UserVideoFeed extends Fragment {

    private static final String TAG = "Home";

    View homeView;

    private MovieService movieService;
    private RetrofitManager retrofitManager;

    PaginationVideoAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rv;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    private static final int PAGE_START = 1;
    /**
     * Page number sent with each request; the listener raises it before loadNextPage, and
     * onCreateView resets it to PAGE_START.
     */
    public int currentPage = PAGE_START;
    private boolean isLoading = false;
    private boolean isLastPage = false;

    /**
     * Placeholder count until the first successful response replaces it with the server's
     * total_pages; the listener reads it through getTotalPageCount.
     */
    private int TOTAL_PAGES = 1000;
    private LinearLayout mSignInButtonGoogle;
    private MovieService cachedmovieservice;
    private RelativeLayout mainview;

    /**
     * 0 selects the full feed (getVideo); any other value is sent as the category to getCatVideo.
     */
    int cat=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        homeView = inflater.inflate(R.layout.fragment_video, container, false);

        // getArguments() must be non-null here, or this line throws; a bundle without "cat" falls
        // back to 0, the full feed.
        cat=getArguments().getInt("cat", 0);

        //init api services
        movieService = new RetrofitManager(getContext()).getRetrofit().create(MovieService.class);
        // Second service built from getCachedRetrofit; both loaders use it whenever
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
        adapter = new PaginationVideoAdapter(getContext(), movieService);
        // The adapter's retry row calls retryPageLoad, which requests currentPage again without
        // raising it.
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
                // isLoading stays true until onResponse of loadNextPage clears it, and the
                // listener reads it through isLoading().
                isLoading = true; //Loading is set to true until the new list of items is loaded in the background
                currentPage += 1;

                Log.e("I"," am cause "+currentPage);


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
                // Clears the end flag so paging can resume; currentPage keeps its value, so the
                // reload asks for that page rather than page 1.
                isLastPage = false;
                loadFirstPage();
            }
        });


        return homeView;
    }


    /**
     * Loads the page in currentPage, hides the progress bar and fills the adapter; a failure here
     * shows the full error layout, not an adapter retry row.
     */
    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage: ");
        hideErrorView();



        if (isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {


                    hideErrorView();
                    // fetchTotalPosts returns -1 for a null body, and this check has to run first
                    // because fetchResults and fetchTotalPages read the body without a null check.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        progressBar.setVisibility(View.GONE);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);


                        // Example: total_pages 2 and currentPage 1 gives 1 <= 2, so a loading
                        // footer is added and the next scroll can request page 2.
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
            // Same steps as the connected branch, with the call built by the service from
            // getCachedRetrofit.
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
     * Needs a non-null body; it is only called after fetchTotalPosts has returned something other
     * than -1.
     */
    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        AllMainStatus topRatedMovies = response.body();
        return topRatedMovies.getResults();
    }

    /**
     * Also needs a non-null body; the returned count becomes TOTAL_PAGES and decides whether a
     * footer is added.
     */
    private int fetchTotalPages(Response<AllMainStatus> response) {
        return  response.body().getTotal_pages();
    }

    /**
     * -1 marks a missing body; otherwise the server's total_posts is returned as is.
     */
    private int fetchTotalPosts(Response<AllMainStatus> response) {
        AllMainStatus topRatedMovies = response.body();
        if (topRatedMovies == null) {
            return -1;
        }
        return topRatedMovies.getTotal_posts();
    }

    /**
     * Requests currentPage, which loadMoreItems has already raised, or the same page again when
     * called from retryPageLoad.
     */
    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: " + currentPage);

        if (isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    // The old footer is removed before appending, so the new rows come before any
                    // footer added below.
                    adapter.removeLoadingFooter();
                    isLoading = false;

                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        adapter.addAll(results);

                        TOTAL_PAGES = fetchTotalPages(response);


                        // Example: total_pages 2; when page 2 arrives, 2 <= 2 adds a footer and
                        // page 3 is requested, and when that arrives, 3 > 2 sets isLastPage with
                        // no footer.
                        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                        else isLastPage = true;
                    }

                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    // A failed next page keeps the loaded rows and shows a retry row in the
                    // adapter with the fixed error text.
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
     * Builds a new Call each time from currentPage, cat and the current language, so a retry uses
     * the values held at that moment.
     */
    private Call<AllMainStatus> callTopRatedMoviesApi() {
        if(cat==0) {
            return movieService.getVideo(currentPage, UserStatus.getLang(getContext()));
        } else {
            return movieService.getCatVideo(currentPage,cat, UserStatus.getLang(getContext()));

        }
    }

    private Call<AllMainStatus> callTopRatedMoviesApiCached() {
        if(cat==0) {
            return cachedmovieservice.getVideo(currentPage, UserStatus.getLang(getContext()));
        } else {
            return cachedmovieservice.getCatVideo(currentPage,cat, UserStatus.getLang(getContext()));

        }
    }

    public void retryPageLoad() {
        loadNextPage();
    }

    /**
     * Acts only while the error layout is hidden, so later failures do not overwrite the text; it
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
     * Used for a null response body; the new Throwable only satisfies the parameter of
     * fetchErrorMessage.
     */
    private void displayErrorView() {

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(new Throwable()));
        }
    }

    /**
     * The progress bar comes back only when the error layout was visible before, so it pairs with
     * the two error views above.
     */
    private void hideErrorView() {
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The throwable is not read, so every failure shows the same text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";

        return errorMsg;
    }

    /**
     * True whenever any active network exists, even if the server cannot be reached; false sends
     * requests to the service from getCachedRetrofit.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }


}
