/*
 * Shows a three-column grid of categories fetched from a remote service, mirrors them into the
 * local SQLite table "catitem", and opens CatPostNew for the tapped category. onCreateView wires
 * the views and builds two MovieService instances, then loadHomeData picks one of them depending
 * on whether a network is active. A response with a body hands its category list to addCat, which
 * clears the table, writes each category on a background thread and only then fills the adapter.
 * catItemsList is shared between the load callbacks and the click listener, so a tap position is
 * resolved against the list the grid was last filled from. The error panel and the arc loader are
 * toggled against each other by the hide/show error helpers.
 */
package com.fenvetra.newkannadastatus.Fragments;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leo.simplearcloader.SimpleArcLoader;
import com.fenvetra.newkannadastatus.CatPostNew;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.adapter.AllCatAdapter;
import com.fenvetra.newkannadastatus.adapter.TrendingCatAdapter;
import com.fenvetra.newkannadastatus.api.MovieService;
import com.fenvetra.newkannadastatus.api.RetrofitManager;
import com.fenvetra.newkannadastatus.models.AllCat;
import com.fenvetra.newkannadastatus.models.Category;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

public class AllCategoryNew extends Fragment {


    View catView;
    GridLayoutManager gridLayoutManager;
    RecyclerView rv;
    AllCatAdapter adapter;
    SimpleArcLoader progressBar;
    DataBaseHelper dataBaseHelper;
    SQLiteDatabase db;
    /**
     * Replaced by each successful load; the click handler turns a grid position into a category id
     * through it, so it must stay in the same order as the adapter's items.
     */
    List<Category> catItemsList = new ArrayList<>();

    View homeView;


    private static final String TAG = "Category";

    private MovieService movieService;
    private RetrofitManager retrofitManager;
    private MovieService cachedmovieservice;

    LinearLayout errorLayout, main;
    Button btnRetry;
    TextView txtError;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        catView = inflater.inflate(R.layout.fragment_allcategory, container, false);

        // Initialize recycler view
        rv = (RecyclerView) catView.findViewById(R.id.trend_recycler);
        dataBaseHelper = new DataBaseHelper(getActivity());
        adapter = new AllCatAdapter(getContext());
        // Two services: the one from getRetrofit is used while a network is active, the one from
        // getCachedRetrofit otherwise; both expose the same getAllCat call.
        movieService = new RetrofitManager(getContext())
                .getRetrofit().create(MovieService.class);
        cachedmovieservice = new RetrofitManager(getContext())
                .getCachedRetrofit()
                .create(MovieService.class);

        progressBar = (SimpleArcLoader) catView.findViewById(R.id.main_progress);
        errorLayout = (LinearLayout) catView.findViewById(R.id.error_layout);
        main = (LinearLayout) catView.findViewById(R.id.mainView);
        btnRetry = (Button) catView.findViewById(R.id.error_btn_retry);
        txtError = (TextView) catView.findViewById(R.id.error_txt_cause);
        // Retry reruns the whole load, including the network check, so it can switch between the
        // two services.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryPageLoad();
            }
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);

        rv.setLayoutManager(manager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // Started only after the adapter is attached, so the later addAll lands in the adapter the
        // grid is showing.
        loadHomeData();

        // The position given here is an adapter position and is looked up in catItemsList; this
        // works because addCat passes that same list to adapter.addAll.
        rv.addOnItemTouchListener(new TrendingCatAdapter.RecyclerTouchListener(getContext(), rv, new TrendingCatAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Intent i = new Intent(getActivity(), CatPostNew.class);
                i.putExtra("cat", catItemsList.get(position).getId());
                MainActivity.adshow = true;
                getActivity().startActivity(i);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return catView;
    }

    private void loadHomeData() {
        // Hiding the error first puts the loader back on screen while the request is in flight.
        hideErrorView();
        if (isNetworkConnected()) {
            callTopRatedMoviesApi().enqueue(new Callback<AllCat>() {
                @Override
                public void onResponse(retrofit2.Call<AllCat> call, Response<AllCat> response) {
                    hideErrorView();
                    // Retrofit's body() is null for an unsuccessful response, which
                    // fetchTotalPosts reports as -1; an empty category list is not treated as an
                    // error and just yields an empty grid.
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                    } else {
                        main.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        catItemsList = fetchCategory(response);
                        addCat(catItemsList);
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<AllCat> call, Throwable t) {
                    t.printStackTrace();

                    showErrorView(t);
                }
            });
        } else {
            // Offline branch: same success and failure handling, but the request goes through the
            // service built from getCachedRetrofit.
            callTopRatedMoviesApiCached().enqueue(new Callback<AllCat>() {
                @Override
                public void onResponse(retrofit2.Call<AllCat> call, Response<AllCat> response) {
                    hideErrorView();
                    if (fetchTotalPosts(response) == -1) {
                        displayErrorView();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        catItemsList = fetchCategory(response);
                        addCat(catItemsList);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<AllCat> call, Throwable t) {
                    t.printStackTrace();

                    showErrorView(t);
                }
            });
        }
    }

    /**
     * Returns -1 when there is no body, otherwise the number of categories; for example a body
     * holding 12 categories gives 12.
     */
    private int fetchTotalPosts(Response<AllCat> response) {
        AllCat allCat = response.body();
        if (allCat == null) {
            return -1;
        }
        return allCat.getCategory().size();
    }

    /**
     * @param response the category response
     * @return list of categories
     */
    private List<Category> fetchCategory(Response<AllCat> response) {
        // Only reached after fetchTotalPosts returned something other than -1, so the body is
        // known to be non-null here.
        AllCat allCat = response.body();
        List<Category> category = allCat.getCategory();
        return category;
    }

    private retrofit2.Call<AllCat> callTopRatedMoviesApi() {
        return movieService.getAllCat();
    }

    private retrofit2.Call<AllCat> callTopRatedMoviesApiCached() {
        return cachedmovieservice.getAllCat();
    }

    /**
     * True whenever any active network exists, which is not the same as the server being
     * reachable.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The table is emptied on the calling thread before the task starts, so rows from earlier
     * loads never survive. The loop then inserts each category, or updates its row when the same
     * id already appeared earlier in the list: ids [3, 5, 3] insert 3, insert 5, then overwrite
     * row 3 with the second entry's values. The adapter is filled in onPostExecute, on the main
     * thread, after all writes are done.
     */
    public void addCat(final List<Category> catItems) {
        db = dataBaseHelper.getWritableDatabase();
        db.delete("catitem", null, null);
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    adapter.addAll(catItems);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    for (int i = 0; i < catItems.size(); i++) {
                        Category catItem = catItems.get(i);
                        String query = "select *  from catitem where cat= " + catItem.getId();
                        // The db field is shared, so the handle is reopened if it was closed
                        // between rows.
                        if (!db.isOpen()) {
                            db = dataBaseHelper.getWritableDatabase();
                        }
                        Cursor cursor = db.rawQuery(query, null);
                        if (cursor.moveToFirst()) {
                            ContentValues cv = new ContentValues();
                            cv.put("name", catItem.getName());
                            cv.put("cat", catItem.getId());
                            cv.put("sort", catItem.getSort());
                            cv.put("image", catItem.getImage());
                            cv.put("shareurl", catItem.getShareurl());
                            String where = "cat = " + catItem.getId();
                            db.update("catitem", cv, where, null);
                        } else {
                            ContentValues cv = new ContentValues();
                            cv.put("name", catItem.getName());
                            cv.put("cat", catItem.getId());
                            cv.put("image", catItem.getImage());
                            cv.put("sort", catItem.getSort());
                            cv.put("shareurl", catItem.getShareurl());
                            db.insert("catitem", null, cv);
                        }
                        // Each per-row cursor is closed before the next query.
                        cursor.close();
                    }
                    return null;
                }
            }.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void displayErrorView() {
        // Acts only while the panel is hidden, so repeated calls do not reset the text or the
        // loader.
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // There is no throwable on this path, so a fresh one is passed; the message is the
            // same fixed text either way.
            txtError.setText(fetchErrorMessage(new Throwable()));
        }
    }

    /**
     * Ignores its argument and always returns the same text.
     */
    private String fetchErrorMessage(Throwable throwable) {
        String errorMsg = "Sorry! Couldn't fetch Posts. \n Might be internet is not available. or \n Server Not Responding!! Please try after some time.";

        return errorMsg;
    }

    private void showErrorView(Throwable throwable) {
        if (errorLayout.getVisibility() == View.GONE) {
            errorLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            txtError.setText(fetchErrorMessage(throwable));
        }
    }

    public void hideErrorView() {
        // Hiding the panel also brings the loader back, which is what makes a retry show progress
        // until a callback arrives.
        if (errorLayout.getVisibility() == View.VISIBLE) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void retryPageLoad() {
        loadHomeData();
    }
}
