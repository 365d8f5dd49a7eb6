/*
 * Robolectric tests for the category grid on MainActivity's page 1, run against StatusServer. The
 * grid must fill with six tiles, hide its progress view, store the categories in DataBaseHelper,
 * and open CatPostNew with the tapped tile's category id. When the server is down, the grid shows
 * an error layout, and its retry button fills the grid once the server is back.
 */
package com.fenvetra.newkannadastatus.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvetra.newkannadastatus.CatPostNew;
import com.fenvetra.newkannadastatus.DataBaseHelper;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.ServerTestRunner;
import com.fenvetra.newkannadastatus.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import statusserver.StatusServer;

@RunWith(ServerTestRunner.class)
public class AllCategoryNewTest {
    @Test
    public void gridShowsAndStoresTheCategoriesAndATileOpensOne() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = Ui.page(activity, 1).findViewById(R.id.trend_recycler);
        assertTrue(Ui.waitFor(() -> grid.getAdapter().getItemCount() == 6));
        assertEquals(View.GONE, Ui.page(activity, 1).findViewById(R.id.main_progress).getVisibility());
        assertTrue(Ui.texts(Ui.item(grid, 2)).contains("Motivation"));
        assertTrue(Ui.waitFor(() -> new DataBaseHelper(activity).getMainGridItems().size() == 6));
        // Tile position 2, Motivation, maps to category id 3 in the started intent.
        Ui.tap(grid, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatPostNew.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("cat", 0));
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryFillsTheGrid() throws Exception {
        // The server is down only for the first load, and the finally block restarts it even if an
        // assertion throws, so later tests find it running.
        StatusServer.stop();
        MainActivity activity;
        View error;
        try {
            activity = Robolectric.setupActivity(MainActivity.class);
            error = Ui.page(activity, 1).findViewById(R.id.error_layout);
            assertTrue(Ui.waitFor(() -> error.getVisibility() == View.VISIBLE));
        } finally {
            StatusServer.start();
        }
        // Retry must fill all six tiles and hide both the error layout and the progress view.
        Ui.page(activity, 1).findViewById(R.id.error_btn_retry).performClick();
        RecyclerView grid = Ui.page(activity, 1).findViewById(R.id.trend_recycler);
        assertTrue(Ui.waitFor(() -> grid.getAdapter().getItemCount() == 6));
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.GONE, Ui.page(activity, 1).findViewById(R.id.main_progress).getVisibility());
    }
}
