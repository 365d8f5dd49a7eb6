/*
 * Shows a paged feed of statuses in a RecyclerView, either as a one-column list or a two-column
 * grid, chosen from a saved line setting and toggled by two icons. Each mode switch resets paging
 * state, builds a fresh adapter and scroll listener, then loads page 1 through loadFirstPage, and
 * scrolling calls loadNextPage for the following pages. Requests go to the live Retrofit service
 * when a network is reported and to the cached one otherwise, and to the main or the category
 * endpoint depending on cat. Every response callback reads lines to pick which adapter gets
 * results, footers and retry rows, and updates the shared isLoading, isLastPage, currentPage and
 * TOTAL_PAGES fields that the scroll listener reads.
 */
package com.fenvetra.newkannadastatus.Fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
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

public class MainStatus extends Fragment {
    View homeView;
    RecyclerView rv;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;
    AllAdapterStatusTextNew adapter;
    AllAdapterStatusDPGrid adaptergrid;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    private static final String TAG = "Home";
    private LinearLayout mSignInButtonGoogle;
    /**
     * First page number; both set-up methods reset it to 1 before copying it into currentPage.
     */
    private int PAGE_START = 1;
    /**
     * isLoading is set true when the scroll listener asks for more and is cleared only in
     * loadNextPage's onResponse; isLastPage stops further paging once a response has a null body
     * or reports currentPage past TOTAL_PAGES.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Starts at 10000 and is reset to it on each mode switch, then replaced by total_pages from
     * every successful response.
     */
    private int TOTAL_PAGES = 10000;
    /**
     * Each fragment keeps its own mode, which picks the adapter that its callbacks fill.
     */
    public int lines = 1;
    private RetrofitManager retrofitManager;
    private MovieService movieService;
    /**
     * Built from the cached Retrofit instance and used in place of movieService whenever
     * isNetworkConnected reports no network.
     */
    private MovieService cachedmovieservice;

    /**
     * Page number sent with every request; loadMoreItems advances it before loadNextPage, while
     * both retry paths resend it unchanged.
     */
    public int currentPage = PAGE_START;
    private RelativeLayout mainview;
    ImageView singleline, doubleline;

    /**
     * A value of 0 selects the main feed endpoint; any other value is sent as the category to
     * getCatStatus.
     */
    int cat = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        homeView = inflater.inflate(R.layout.fragment_home, container, false);
        // The fragment must be created with an arguments bundle, since getArguments is
        // dereferenced directly; a missing "cat" key falls back to 0.
        cat = getArguments().getInt("cat", 0);
        // Two separate RetrofitManager instances supply the live and the cached Retrofit, and both
        // services must exist before the first load starts below.
        movieService = new RetrofitManager(getContext()).getRetrofit().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext()).getCachedRetrofit().create(MovieService.class);
        mainview = (RelativeLayout) homeView.findViewById(R.id.mainview);
        singleline = (ImageView) homeView.findViewById(R.id.oneline);
        doubleline = (ImageView) homeView.findViewById(R.id.twoline);
        rv = (RecyclerView) homeView.findViewById(R.id.main_recycler);
        progressBar = (ProgressBar) homeView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) homeView.findViewById(R.id.error_layout);
        btnRetry = (Button) homeView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) homeView.findViewById(R.id.error_txt_cause);


        // Only stored values 1 and 2 set up a list here; any other value leaves the RecyclerView
        // without an adapter until an icon is tapped. The chosen icon is tinted with the accent
        // colour and the other with the light text colour.
        if (UserStatus.getLineStatus(getContext()) == 1) {
            lines = 1;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
                    PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text),
                    PorterDuff.Mode.MULTIPLY);
            setSingleline();
        } else if (UserStatus.getLineStatus(getContext()) == 2) {
            lines = 2;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text),
                    PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
                    PorterDuff.Mode.MULTIPLY);
            setDoubleline();
        }

        singleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the choice makes the next onCreateView start in this mode; the list is
                // rebuilt from page 1 even if this mode was already showing.
                UserStatus.setLineStatus(1, getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text),
                        PorterDuff.Mode.MULTIPLY);
                // lines must change before setSingleline, because the load it starts delivers
                // results to whichever adapter lines names when the callback runs.
                lines = 1;
                progressBar.setVisibility(View.VISIBLE);
                setSingleline();
            }
        });
        doubleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the single-line click, for the grid mode.
                UserStatus.setLineStatus(2, getContext());
                singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text),
                        PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent),
                        PorterDuff.Mode.MULTIPLY);
                lines = 2;
                progressBar.setVisibility(View.VISIBLE);
                setDoubleline();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reloads currentPage, the page that failed, and lets paging go on.
                isLastPage = false;
                loadFirstPage();
            }
        });
        return homeView;
    }

    /**
     * Resets all paging state, replaces the adapter and layout manager, and swaps the scroll
     * listener; clearOnScrollListeners drops the previous mode's listener so it cannot keep
     * advancing currentPage. Ends by loading page 1.
     */
    public void setSingleline() {
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10000;
        currentPage = PAGE_START;

        adapter = new AllAdapterStatusTextNew(getContext(), true, movieService);
        // The adapter's retry row calls retryPageLoad, which resends currentPage through
        // loadNextPage.
        adapter.setCallback(this::retryPageLoad);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        rv.clearOnScrollListeners();
        // The listener reads paging state through these overrides; loadMoreItems marks a load as
        // running and advances the page before requesting it.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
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

    public void setDoubleline() {
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10000;
        currentPage = PAGE_START;

        // The grid adapter also receives lines, which is 2 on both paths that reach here, and the
        // grid shows two columns per row.
        adaptergrid = new AllAdapterStatusDPGrid(getContext(), true, movieService, lines);
        adaptergrid.setCallback(this::retryPageLoad);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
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
     * Requests currentPage and, on success, fills the current adapter and adds a loading footer
     * while more pages remain. Serves both the first page after a mode switch and the retry
     * button.
     */
    private void loadFirstPage() {
        Log.e(TAG, "loadFirstPage: " + currentPage);

        // To ensure list is visible when retry button in error view is clicked
        hideErrorView();

        if ( isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    hideErrorView();
                        // A null body maps to -1 and shows the full-screen error, and isLastPage
                        // then blocks paging until retry clears it. Otherwise results are read,
                        // which relies on the body being non-null as just checked.
                        if (fetchTotalPosts(response) == -1) {
                            displayErrorView();
                            isLastPage = true;
                        } else {
                            List<StatusReadNew> results = fetchResults(response);

                            progressBar.setVisibility(View.GONE);
                            if (lines == 1) {
                                adapter.addAll(results);
                            } else if (lines == 2) {
                                adaptergrid.addAll(results);
                            }
                            TOTAL_PAGES = fetchTotalPages(response);
                            // With total_pages 3, pages 1 to 3 each end with a footer; the request
                            // for page 4 then finds 4 > 3 and sets isLastPage, so no footer
                            // follows it.
                            if (currentPage <= TOTAL_PAGES) {
                                if (lines == 1) {
                                    adapter.addLoadingFooter();
                                } else if (lines == 2) {
                                    adaptergrid.addLoadingFooter();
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
        } else {
            // With no active network the same request goes through the cached service; the
            // handling below matches the live branch.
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
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2) {
                            adaptergrid.addAll(results);
                        }
                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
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
     * Extracts the list of statuses from the response.
     */
    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        // Dereferences the body without a null check, so callers test fetchTotalPosts first.
        AllMainStatus topRatedMovies = response.body();
        return topRatedMovies.getResults();
    }

    private int fetchTotalPages(Response<AllMainStatus> response) {
        AllMainStatus topRatedMovies = response.body();
        return topRatedMovies.getTotal_pages();
    }

    /**
     * Returns -1 for a null body, which Retrofit gives for non-2xx responses; callers use -1 as
     * the error signal before touching results or total pages.
     */
    private int fetchTotalPosts(Response<AllMainStatus> response) {
        AllMainStatus topRatedMovies = response.body();
        if (topRatedMovies == null) {
            return -1;
        } else return topRatedMovies.getTotal_posts();
    }

    private void loadNextPage() {
        Log.e(TAG, "loadNextPage: " + currentPage);
        if ( isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    // The footer is removed before new results are appended so it stays the last
                    // row, and isLoading is cleared so the listener may ask for the next page.
                    if (lines == 1) {
                        adapter.removeLoadingFooter();
                    } else if (lines == 2) {
                        adaptergrid.removeLoadingFooter();
                    }
                    isLoading = false;
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2) {
                            adaptergrid.addAll(results);
                        }
                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            }
                        } else {
                            isLastPage = true;
                        }
                    }

                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    // isLoading stays true here, so the listener keeps seeing a load in progress;
                    // the adapter's retry row leads back through retryPageLoad to the same
                    // currentPage.
                    t.printStackTrace();
                    if (lines == 1) {
                        adapter.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 2) {
                        adaptergrid.showRetry(true, fetchErrorMessage(t));
                    }
                }
            });
        } else {
            // Offline branch, with the same handling through the cached service.
            callTopRatedMoviesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {
                    if (lines == 1) {
                        adapter.removeLoadingFooter();
                    } else if (lines == 2) {
                        adaptergrid.removeLoadingFooter();
                    }
                    isLoading = false;
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2) {
                            adaptergrid.addAll(results);
                        }
                        TOTAL_PAGES = fetchTotalPages(response);
                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            }
                        } else {
                            isLastPage = true;
                        }
                    }
                }

                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    if (lines == 1) {
                        adapter.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 2) {
                        adaptergrid.showRetry(true, fetchErrorMessage(t));
                    }
                }
            });
        }
    }

    /**
     * Builds the live request for currentPage in the saved language; for a category it also sends
     * the fixed value 1 and cat to getCatStatus.
     */
    private Call<AllMainStatus> callTopRatedMoviesApi() {
        if (cat == 0) {
            return movieService.getMainStatus(
                    currentPage,
                    UserStatus.getLang(getContext())
            );
        } else {
            return movieService.getCatStatus(
                    currentPage,
                    1,
                    cat,
                    UserStatus.getLang(getContext())
            );
        }
    }

    /**
     * Same request shape as callTopRatedMoviesApi, built on the cached service.
     */
    private Call<AllMainStatus> callTopRatedMoviesApiCached() {
        if (cat == 0) {
            return cachedmovieservice.getMainStatus(
                    currentPage,
                    UserStatus.getLang(getContext())
            );
        } else {
            return cachedmovieservice.getCatStatus(
                    currentPage,
                    1,
                    cat,
                    UserStatus.getLang(getContext())
            );
        }
    }
    public void retryPageLoad() {
        // currentPage is not advanced, so the page whose load failed is requested again.
        loadNextPage();
    }

    private void showErrorView(Throwable throwable) {
        // Acts only while the error view is hidden, so a second failure does not rewrite the text;
        // it also hides the progress bar.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    private void displayErrorView() {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            // A fresh Throwable is enough because fetchErrorMessage returns the same fixed text
            // for any input.
            txtError.setText(fetchErrorMessage(new Throwable()));
        }
    }

    private void hideErrorView() {
        // Swaps the error view back for the progress bar, which stays visible until a first-page
        // response hides it.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remember to add android.permission.ACCESS_NETWORK_STATE permission.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Any active network counts as connected; a null result sends requests to the cached
        // service.
        return networkInfo != null;
    }

    private String fetchErrorMessage(Throwable throwable) {
        return "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";
    }
}
