/*
 * Taps the controls on rows of MainActivity's text, image and video feeds and checks what each tap
 * leads to. The checks cover the intents started, toasts, clipboard, saved files and post
 * counters. The counters are read straight from StatusServer, which shares one instance with the
 * app because ServerTestRunner keeps its classes in the JVM's own class loader. Each counter is
 * read before an action and polled afterwards, because the app sends its updates in the
 * background. Pages 2, 3 and 4 of the pager hold text, image and video rows, and row 0 of the text
 * page is post 1.
 */
package com.fenvetra.newkannadastatus.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.newkannadastatus.CatPostNew;
import com.fenvetra.newkannadastatus.DetailImageNew;
import com.fenvetra.newkannadastatus.DetailTextNew;
import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.R;
import com.fenvetra.newkannadastatus.ServerTestRunner;
import com.fenvetra.newkannadastatus.Ui;
import com.fenvetra.newkannadastatus.UserProfile;
import com.fenvetra.newkannadastatus.models.StatusReadNew;
import com.fenvetra.newkannadastatus.utils.NewLikeManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import statusserver.StatusServer;

@RunWith(ServerTestRunner.class)
public class RowActionsTest {
    /**
     * Set by feed; tests read started intents, toasts and system services through it, so feed must
     * be called first.
     */
    private MainActivity activity;

    /**
     * Builds a fresh MainActivity, moves its pager to a page, and waits until that page's list has
     * at least count rows before returning it.
     */
    private RecyclerView feed(int page, int count) throws InterruptedException {
        activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = Ui.page(activity, page).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count));
        return list;
    }

    /**
     * The current value of one counter, such as likecount or report, on the server's post with the
     * given id.
     */
    private static int serverCount(int id, String key) {
        return StatusServer.count(id, key);
    }

    @Test
    public void textRowCopiesSharesLikesAndReports() throws Exception {
        View row = Ui.item(feed(2, 10), 0);
        // On a text row this control copies the status to the clipboard, followed by a blank line
        // and more text.
        row.findViewById(R.id.likeView).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Every sunrise is a new chance\n\n"));
        int shares = serverCount(1, "sharecount");
        row.findViewById(R.id.shareView).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Every sunrise is a new chance"));
        assertTrue(Ui.waitFor(() -> serverCount(1, "sharecount") == shares + 1));
        // The row's label follows the server count; e.g. 3 shares before gives "4 Shares" after.
        assertEquals((shares + 1) + " Shares", ((TextView) row.findViewById(R.id.post_share)).getText().toString());
        row.findViewById(R.id.shareWhatsView).performClick();
        // No WhatsApp is installed under Robolectric, so only the toast is seen.
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        int likes = serverCount(1, "likecount");
        // The first tap likes the post, both locally in NewLikeManager and on the server; the
        // second tap undoes both.
        row.findViewById(R.id.favView).performClick();
        assertTrue(NewLikeManager.getLike(activity, 1));
        assertTrue(Ui.waitFor(() -> serverCount(1, "likecount") == likes + 1));
        row.findViewById(R.id.favView).performClick();
        assertFalse(NewLikeManager.getLike(activity, 1));
        assertTrue(Ui.waitFor(() -> serverCount(1, "likecount") == likes));
        int reports = serverCount(1, "report");
        row.findViewById(R.id.card_option_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the report in the dialog closes it and raises the server's report count by
        // one.
        dialog.findViewById(R.id.signup_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(Ui.waitFor(() -> serverCount(1, "report") == reports + 1));
    }

    @Test
    public void aTextRowCutToFiveLinesIsWholeAgainForAShortPost() throws Exception {
        RecyclerView list = feed(2, 10);
        // Without an item animator, notifyItemChanged rebinds the same view holder instead of
        // animating a copy, which the same-view check below relies on.
        list.setItemAnimator(null);
        StatusReadNew post = ((AllAdapterStatusTextNew) list.getAdapter()).getMovies().get(0);
        String text = post.getStatus();
        // Nine lines are more than the row shows, so it is cut to five lines and offers the expand
        // button.
        post.setStatus("one\ntwo\nthree\nfour\nfive\nsix\nseven\neight\nnine");
        list.getAdapter().notifyItemChanged(0);
        View row = Ui.item(list, 0);
        assertEquals(5, ((TextView) row.findViewById(R.id.full_text)).getMaxLines());
        assertEquals(View.VISIBLE, row.findViewById(R.id.expandPost).getVisibility());
        post.setStatus(text);
        list.getAdapter().notifyItemChanged(0);
        // The same view is rebound with the short text, so the five-line limit and the expand
        // button must be undone on rebind.
        assertEquals(row, Ui.item(list, 0));
        assertTrue(((TextView) row.findViewById(R.id.full_text)).getMaxLines() > 5);
        assertEquals(View.GONE, row.findViewById(R.id.expandPost).getVisibility());
    }

    @Test
    public void textRowOpensThePostThePosterOrTheCategory() throws Exception {
        RecyclerView list = feed(2, 10);
        // Tapping the text opens the detail screen with the post as JSON; the match on "\"id\":1,"
        // pins it to post 1.
        Ui.item(list, 0).findViewById(R.id.full_text).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailTextNew.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("myjson").contains("\"id\":1,"));
        // On row 0 the name opens a category (cat 2), while on row 1 it opens the poster's profile
        // by uid.
        Ui.item(list, 0).findViewById(R.id.user_name).performClick();
        Intent category = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatPostNew.class.getName(), category.getComponent().getClassName());
        assertEquals(2, category.getIntExtra("cat", 0));
        Ui.item(list, 1).findViewById(R.id.user_name).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("u9000000002", profile.getStringExtra("uid"));
    }

    @Test
    public void imageRowSavesOpensTheShareSheetAndTheDetail() throws Exception {
        RecyclerView list = feed(3, 10);
        View row = Ui.item(list, 0);
        // The image is loaded when its progress bar is gone; saving before that would have nothing
        // to write.
        assertTrue(Ui.waitFor(() -> row.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        row.findViewById(R.id.likeView).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "KannadaVideoStatus").listFiles();
        // Exactly one non-empty file is expected, which holds only because each test starts with
        // its own storage folders.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        row.findViewById(R.id.shareView).performClick();
        Ui.settle();
        // On image rows, share opens a bottom sheet fragment found by its tag rather than starting
        // an activity.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BottomSheet Fragment"));
        row.findViewById(R.id.image).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailImageNew.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aVideoRowOpensWithItsOwnCategoryAfterTheNextRowBinds() throws Exception {
        RecyclerView list = feed(4, 10);
        View row = Ui.item(list, 0);
        // Scrolling row 0 up by all but 5 pixels brings row 1 on screen and binds it, while row 0
        // stays tappable.
        list.scrollBy(0, row.getHeight() - 5);
        Ui.settle();
        assertNotNull(list.findViewHolderForAdapterPosition(1));
        row.findViewById(R.id.image).performClick();
        // Row 0 must still open with its own category name after row 1 has been bound.
        assertEquals("Festival", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void videoRowDownloadsSharesAndIsRemovedWhenReported() throws Exception {
        RecyclerView list = feed(4, 10);
        View row = Ui.item(list, 0);
        row.findViewById(R.id.likeView).performClick();
        // The download finishes in the background; its toast is polled for.
        assertTrue(Ui.waitFor(() -> activity.getString(R.string.images_downloaded).equals(ShadowToast.getTextOfLatestToast())));
        File folder = new File(Environment.getExternalStorageDirectory(), "KannadaVideoStatus");
        // 1855 bytes is the size of the video file the server returns.
        assertEquals(1855, folder.listFiles()[0].length());
        row.findViewById(R.id.shareView).performClick();
        assertTrue(Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser that wraps the real send intent; the video goes out as a content
        // URI whose authority is the app's package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", video.getScheme());
        assertEquals("com.fenvetra.newkannadastatus", video.getAuthority());
        int likes = serverCount(27, "likecount");
        row.findViewById(R.id.favView).performClick();
        assertTrue(NewLikeManager.getLike(activity, 27));
        assertTrue(Ui.waitFor(() -> serverCount(27, "likecount") == likes + 1));
        int before = list.getAdapter().getItemCount();
        int reports = serverCount(27, "report");
        row.findViewById(R.id.card_option_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.signup_button).performClick();
        // Reporting a video removes its row from the list at once, as well as raising the server's
        // report count.
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == before - 1));
        assertTrue(Ui.waitFor(() -> serverCount(27, "report") == reports + 1));
    }
}
