/*
 * Shows a paged feed of video statuses, in a one-column list or a two- or three-column grid that
 * the user picks and UserStatus stores. onCreateView binds the views and applies the stored
 * layout; each layout method resets the paging fields, installs a fresh adapter and scroll
 * listener, then calls loadFirstPage. Scrolling raises currentPage and calls loadNextPage, and
 * both loaders choose the live or cached MovieService by network state and send results to the
 * adapter that lines selects. currentPage, isLoading, isLastPage and TOTAL_PAGES are shared
 * between the scroll listener and the Retrofit callbacks.
 */
package com.fenvetra.newkannadastatus.Fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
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

public class VideoFeed extends Fragment {


    private static final String TAG = "Home";

    View homeView;
    RecyclerView rv;
    ProgressBar progressBar;
    LinearLayout errorLayout;
    Button btnRetry;
    TextView txtError;

    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    AllAdapterStatusDPGrid adaptergrid,adaptergridthree;
    PaginationVideoAdapter adapter;
    ImageView singleline,doubleline,threeline;

    /**
     * Paging state read by the scroll listener and written by the load callbacks; every layout
     * method puts it back to page 1 before loading, so a switch starts a new feed rather than
     * continuing the old one.
     */
    private int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Holds 10000 only until the first successful response replaces it with the body's total page
     * count; the listener reads it through getTotalPageCount.
     */
    private int TOTAL_PAGES = 10000;
    public int currentPage = PAGE_START;

    /**
     * Both services are built in onCreateView from separate RetrofitManager instances; the cached
     * one serves requests only when isNetworkConnected reports no active network.
     */
    private MovieService movieService,cachedmovieservice;
    private RetrofitManager retrofitManager;
    private LinearLayout mSignInButtonGoogle;
    private RelativeLayout mainview;
    /**
     * Each fragment keeps its own layout. Only the values 1, 2 and 3 select an adapter; any other
     * value makes the load callbacks skip adding results and footers.
     */
    public int lines = 1;
    /**
     * Category filter for every request: 0 asks for the general video feed, any other value asks
     * for that category's videos.
     */
    int cat = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeView         =   inflater.inflate(R.layout.fragment_video,container,false);

        // getInt falls back to 0 when the arguments carry no "cat" key, which selects the
        // unfiltered feed.
        cat =   getArguments().getInt("cat",0);

        movieService  =   new RetrofitManager(getContext()).getRetrofit().create(MovieService.class);
        cachedmovieservice  =   new RetrofitManager(getContext()).getCachedRetrofit().create(MovieService.class);

        mainview            =   (RelativeLayout) homeView.findViewById(R.id.mainview);
        singleline          =   (ImageView) homeView.findViewById(R.id.oneline);
        doubleline          =   (ImageView) homeView.findViewById(R.id.twoline);
        threeline           =   (ImageView) homeView.findViewById(R.id.threeline);
        rv                  =   (RecyclerView)homeView.findViewById(R.id.main_recycler);
        progressBar         =   (ProgressBar)homeView.findViewById(R.id.main_progress);
        errorLayout         =   (LinearLayout)homeView.findViewById(R.id.error_layout);
        btnRetry            =   (Button)homeView.findViewById(R.id.error_btn_retry);
        txtError            =   (TextView)homeView.findViewById(R.id.error_txt_cause);

        // Applies the stored layout: the chosen icon is tinted with the accent colour, the other
        // two with the light text colour, and the matching layout method starts loading. When the
        // stored value is none of 1, 2 or 3, no branch runs, so no adapter is attached and nothing
        // loads until an icon is tapped.
        if (UserStatus.getLineVideo(getContext()) == 1)
        {
            lines   =   1;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            setSingleline();
        }
        else if (UserStatus.getLineVideo(getContext()) == 2)
        {
            lines   =   2;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            setDoubleline();
        }
        else if (UserStatus.getLineVideo(getContext()) == 3)
        {
            lines   =   3;
            singleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            doubleline.setColorFilter(ContextCompat.getColor(getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
            threeline.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            setThreeline();
        }

        // Each icon handler saves the choice first, then sets lines before calling its layout
        // method, because the grid adapters receive lines in their constructor and every load
        // callback branches on it. The progress bar is shown here and hidden again when the first
        // page arrives.
        singleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserStatus.setLineVideo(1,VideoFeed.this.getContext());
                singleline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                lines   =   1;
                progressBar.setVisibility(View.VISIBLE);
                setSingleline();
            }
        });

        doubleline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserStatus.setLineVideo(2,VideoFeed.this.getContext());
                singleline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                lines   =   2;

                progressBar.setVisibility(View.VISIBLE);
                setDoubleline();
            }
        });

        threeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserStatus.setLineVideo(3,VideoFeed.this.getContext());
                singleline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                doubleline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.light_text), PorterDuff.Mode.MULTIPLY);
                threeline.setColorFilter(ContextCompat.getColor(VideoFeed.this.getContext(), R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                lines   =   3;

                progressBar.setVisibility(View.VISIBLE);
                setThreeline();
            }
        });

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads whatever page currentPage points at, into the current adapter,
                // and lets paging go on.
                isLastPage = false;
                loadFirstPage();
            }
        });

        return homeView;
    }

    public void setSingleline()
    {

        // Resets paging before the new adapter exists, so the first request asks for page 1 and
        // the listener is neither blocked by an old isLoading nor stopped by an old isLastPage.
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10000;
        currentPage = PAGE_START;

        // A fresh adapter replaces the old one, so items loaded under the previous layout are not
        // carried over.
        adapter = new PaginationVideoAdapter(getContext(),movieService);
        // The adapter's retry action calls back into retryPageLoad, which requests currentPage
        // again through loadNextPage.
        adapter.setCallback(this::retryPageLoad);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());

        rv.setAdapter(adapter);

        // Each layout switch replaces the earlier scroll listener with its own.
        rv.clearOnScrollListeners();
        // The overrides below hand the listener the fragment's own fields, so it sees the values
        // the load callbacks set. loadMoreItems sets isLoading before raising the page, so
        // isLoading already reads true while the request for the next page, say page 2 after page
        // 1, is being sent.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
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

        loadFirstPage();
    }

    public void setDoubleline()
    {

        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10000;
        currentPage = PAGE_START;

        // The grid adapter receives lines, which the caller has already set to 2, together with
        // the same live service the list adapter gets.
        adaptergrid = new AllAdapterStatusDPGrid(getContext(), true,movieService,lines);
        adaptergrid.setCallback(this::retryPageLoad);
        // Two items per row. The listener below is given this same manager, the one now attached
        // to rv.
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

    public void setThreeline()
    {
        PAGE_START = 1;
        isLoading = false;
        isLastPage = false;
        TOTAL_PAGES = 10000;
        currentPage = PAGE_START;

        // Same construction as the two-column grid, but stored in its own field, adaptergridthree,
        // which the callbacks use when lines is 3; the caller has set lines to 3 before this
        // point, and the manager below puts three items per row.
        adaptergridthree = new AllAdapterStatusDPGrid(getContext(), true,movieService,lines);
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

    /**
     * Loads the page given by currentPage into the active adapter.
     * Uses the cached service when no network is available.
     */
    private void loadFirstPage() {
        // Hiding the error panel also turns the progress bar back on when the panel was showing,
        // so a retry from the error screen shows loading until the response arrives.
        hideErrorView();

        Log.e("Video Page :",""+currentPage);
        // The live service is used whenever an active network exists; otherwise the same request
        // goes through the cached service. Both branches handle the response identically.
        if (isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {

                    hideErrorView();

                    // A null body yields -1 from fetchTotalPosts; the error panel is shown and
                    // isLastPage is set, so the listener's isLastPage reports true. With Retrofit,
                    // an unsuccessful HTTP status also leaves the body null and lands here rather
                    // than in onFailure.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);
                        // Only the success path hides the progress bar; the error path relies on
                        // displayErrorView, which hides it when it opens the panel.
                        progressBar.setVisibility(View.GONE);

                        // Results go to whichever adapter matches lines at the time the response
                        // arrives, not when the request was sent.
                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2) {
                            adaptergrid.addAll(results);
                        } else if (lines == 3) {
                            adaptergridthree.addAll(results);
                        }

                        // The server's page count replaces the current TOTAL_PAGES on each
                        // successful response.
                        TOTAL_PAGES = fetchTotalPages(response);

                        // A footer is added while the page just loaded is within the total. For
                        // example, with total_pages 3, loading page 3 still adds a footer; the
                        // next scroll asks for page 4, whose response finds 4 > 3 and sets
                        // isLastPage.
                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3) {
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
                    // Network or conversion failures show the full-screen error panel with the
                    // fixed message; isLastPage is left unchanged, and the Retry button reloads
                    // the same page.
                    showErrorView(t);
                }
            });
        } else
        {
            // Offline path: identical handling, but the request is built by
            // callTopRatedMoviesApiCached.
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
                        } else if (lines == 3) {
                            adaptergridthree.addAll(results);
                        }

                        TOTAL_PAGES = fetchTotalPages(response);

                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3) {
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
     * @param response response whose body holds the list of statuses
     * @return the list of statuses from the response body
     */
    private List<StatusReadNew> fetchResults(Response<AllMainStatus> response) {
        // Called only after fetchTotalPosts has returned something other than -1, which means the
        // body is non-null here.
        AllMainStatus topRatedMovies = response.body();
        return topRatedMovies.getResults();
    }

    private int fetchTotalPages(Response<AllMainStatus> response) {
        // Same precondition as fetchResults: the callers reach this only after the null-body
        // check.
        AllMainStatus topRatedMovies = response.body();
        return topRatedMovies.getTotal_pages();
    }

    private int fetchTotalPosts(Response<AllMainStatus> response) {
        AllMainStatus topRatedMovies = response.body();
        // -1 marks a missing body. A body whose total_posts is itself -1 is treated the same way
        // by every caller.
        if (topRatedMovies == null) {
            return -1;
        }
        return topRatedMovies.getTotal_posts();
    }

    /**
     * Loads the page currentPage now points at, appending to the active adapter. Unlike
     * loadFirstPage it neither hides the error panel nor touches the progress bar; it works with
     * the adapter's loading footer and retry row instead.
     */
    private void loadNextPage() {
        Log.e("Video Page :",""+currentPage);
        if (isNetworkConnected())
        {

            callTopRatedMoviesApi().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {

                    // The footer added after the previous page is removed before new items are
                    // appended, so it never ends up in the middle of the list; a fresh footer is
                    // added below the new items when more pages remain.
                    if (lines == 1) {
                        adapter.removeLoadingFooter();
                    } else if (lines == 2) {
                        adaptergrid.removeLoadingFooter();
                    } else if (lines == 3) {
                        adaptergridthree.removeLoadingFooter();
                    }
                    // Clearing isLoading here lets the listener ask for another page; it is
                    // cleared on every response, including the null-body case.
                    isLoading = false;

                    // A null body after earlier pages still opens the full-screen error panel and
                    // ends paging, leaving the already loaded items in the adapter.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                        isLastPage = true;
                    } else {
                        List<StatusReadNew> results = fetchResults(response);


                        if (lines == 1) {
                            adapter.addAll(results);
                        } else if (lines == 2) {
                            adaptergrid.addAll(results);
                        } else if (lines == 3) {
                            adaptergridthree.addAll(results);
                        }

                        TOTAL_PAGES = fetchTotalPages(response);

                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3) {
                                adaptergridthree.addLoadingFooter();
                            }
                        } else {
                            isLastPage = true;
                        }
                    }
                }

                // A failed next page leaves currentPage already incremented and isLoading still
                // true. Scrolling loads nothing more until the footer's retry asks for that page
                // again or a layout switch resets the state.
                @Override
                public void onFailure(Call<AllMainStatus> call, Throwable t) {
                    t.printStackTrace();
                    if (lines == 1) {
                        adapter.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 2) {
                        adaptergrid.showRetry(true,fetchErrorMessage(t));
                    } else if (lines == 3) {
                        adaptergridthree.showRetry(true, fetchErrorMessage(t));
                    }
                }
            });
        }
        else
        {
            // Offline path mirrors the branch above with the cached service, including the footer
            // removal and the isLoading reset.
            callTopRatedMoviesApiCached().enqueue(new Callback<AllMainStatus>() {
                @Override
                public void onResponse(Call<AllMainStatus> call, Response<AllMainStatus> response) {

                    if (lines == 1) {
                        adapter.removeLoadingFooter();
                    } else if (lines == 2) {
                        adaptergrid.removeLoadingFooter();
                    } else if (lines == 3) {
                        adaptergridthree.removeLoadingFooter();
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
                        } else if (lines == 3) {
                            adaptergridthree.addAll(results);
                        }

                        TOTAL_PAGES = fetchTotalPages(response);

                        if (currentPage <= TOTAL_PAGES) {
                            if (lines == 1) {
                                adapter.addLoadingFooter();
                            } else if (lines == 2) {
                                adaptergrid.addLoadingFooter();
                            } else if (lines == 3) {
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
                    if (lines == 1) {
                        adapter.showRetry(true, fetchErrorMessage(t));
                    } else if (lines == 2) {
                        adaptergrid.showRetry(true,fetchErrorMessage(t));
                    } else if (lines == 3) {
                        adaptergridthree.showRetry(true, fetchErrorMessage(t));
                    }
                }
            });
        }
    }

    /**
     * Builds the video request for currentPage, filtered by category when cat is set.
     */
    private Call<AllMainStatus> callTopRatedMoviesApi() {
        // cat 0 selects the unfiltered feed; the language is read from UserStatus on every call,
        // so a changed language applies from the next request, even mid-feed.
        if (cat == 0)
        {
            return movieService.getVideo(
                    currentPage, UserStatus.getLang(getContext())
            );
        }
        else
        {
            return movieService.getCatVideo(
                    currentPage,cat, UserStatus.getLang(getContext())
            );
        }
    }

    /**
     * Builds the same request as callTopRatedMoviesApi through the cached service, for the offline
     * branches of both loaders.
     */
    private Call<AllMainStatus> callTopRatedMoviesApiCached() {
        if (cat == 0)
        {
            return cachedmovieservice.getVideo(
                    currentPage, UserStatus.getLang(getContext())
            );
        }
        else
        {
            return cachedmovieservice.getCatVideo(
                    currentPage,cat, UserStatus.getLang(getContext())
            );
        }
    }


    /**
     * Acts only when the panel is GONE, so while it is already showing, a later failure leaves the
     * existing text and progress state as they are.
     */
    private void showErrorView(Throwable throwable) {

        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    /**
     * Same as showErrorView for the null-body case; a new Throwable is passed because
     * fetchErrorMessage ignores its argument anyway.
     */
    private void displayErrorView()
    {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            txtError.setText(fetchErrorMessage(new Throwable()));
        }
    }
    /**
     * Counterpart of the two error methods: hiding the panel brings back the progress bar, which
     * the success path of loadFirstPage then hides.
     */
    private void hideErrorView() {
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

        // Only a null active network counts as offline; a non-null network is treated as connected
        // without checking its connection state.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * @return the same fixed error message for any error
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";


        return errorMsg;
    }

    /**
     * currentPage was already raised by the failed scroll load, so this asks for that same page
     * again; isLoading is still true from that attempt until this response arrives.
     */
    public void retryPageLoad() {
        loadNextPage();
    }
}
