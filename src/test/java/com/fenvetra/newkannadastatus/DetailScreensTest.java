/*
 * Robolectric tests for the three post detail screens, DetailTextNew, DetailImageNew and
 * DetailVideoNew, each opened with the exact intent MainActivity starts when a feed row is tapped.
 * The tests click the screens' buttons and check the effects outside them: the clipboard, started
 * intents and chooser extras, toasts, files in external storage, the local like store, and the
 * counters StatusServer keeps per post id. A counter is read before a click and then polled with
 * Ui.waitFor until it rises by the expected amount. Related-post lists and "see more" links are
 * checked through the intents they start, and the video test drives the player through the
 * activity lifecycle.
 */
package com.fenvetra.newkannadastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvetra.newkannadastatus.Fragments.FragmentModalBottomSheet;
import com.fenvetra.newkannadastatus.Fragments.FragmentModalBottomSheetOverlay;
import com.fenvetra.newkannadastatus.utils.NewLikeManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import statusserver.StatusServer;

@RunWith(ServerTestRunner.class)
public class DetailScreensTest {
    /** The intent a tap on a feed row sends: page 2 texts, 3 images, 4 videos of MainActivity. */
    private static Intent tapInFeed(int page, int view) throws InterruptedException {
        // The six grid items must be stored first, as in the category tests, before the feed page
        // is read.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        assertTrue(Ui.waitFor(() -> new DataBaseHelper(home).getMainGridItems().size() == 6));
        // The page's main_recycler must hold more than one row; the first row is then clicked on
        // the given child view, and the activity intent that click started is returned.
        RecyclerView list = Ui.page(home, page).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        Ui.item(list, 0).findViewById(view).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Returns the controller rather than the activity, so a test can drive later lifecycle steps
     * itself.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Lets queued work run first, then returns the fragment added under the tag "BottomSheet
     * Fragment", or null if none was added.
     */
    private static Fragment sheet(Activity activity) throws InterruptedException {
        Ui.settle();
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("BottomSheet Fragment");
    }

    @Test
    public void textDetailShowsThePostAndCopiesSharesLikesAndReports() throws Exception {
        // The first text row opens the post whose counters are read under id 1 below.
        DetailTextNew activity = open(DetailTextNew.class, tapInFeed(2, R.id.full_text)).get();
        assertEquals("Every sunrise is a new chance", ((TextView) activity.findViewById(R.id.posttext)).getText().toString());
        assertEquals("Friendship", ((TextView) activity.findViewById(R.id.profile_title)).getText().toString());
        // On this screen, clicking likeView copies the post text to the clipboard, as the check
        // below requires.
        activity.findViewById(R.id.likeView).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Every sunrise"));
        // Two share clicks are counted: the general share sends ACTION_SEND, and the WhatsApp
        // share only shows a toast because WhatsApp is not installed, yet sharecount must still
        // reach shares + 2.
        int shares = StatusServer.count(1, "sharecount");
        activity.findViewById(R.id.shareView).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.shareWhatsView).performClick();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.waitFor(() -> StatusServer.count(1, "sharecount") == shares + 2));
        int likes = StatusServer.count(1, "likecount");
        // favView marks post 1 as liked in NewLikeManager and adds one to its likecount on the
        // server.
        activity.findViewById(R.id.favView).performClick();
        assertTrue(NewLikeManager.getLike(activity, 1));
        assertTrue(Ui.waitFor(() -> StatusServer.count(1, "likecount") == likes + 1));
        int reports = StatusServer.count(1, "report");
        // The option button opens a dialog whose signup_button sends a report, which raises the
        // report counter by exactly one.
        activity.findViewById(R.id.card_option_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.signup_button).performClick();
        assertTrue(Ui.waitFor(() -> StatusServer.count(1, "report") == reports + 1));
    }

    @Test
    public void textDetailSharesAsImageAndLeadsToRelatedPosts() throws Exception {
        ActivityController<DetailTextNew> controller = open(DetailTextNew.class, tapInFeed(2, R.id.full_text));
        DetailTextNew activity = controller.get();
        // shareasimage shows the overlay kind of bottom sheet, not the plain
        // FragmentModalBottomSheet that the image screen's share button uses.
        activity.findViewById(R.id.shareasimage).performClick();
        Fragment overlay = sheet(activity);
        assertTrue(overlay instanceof FragmentModalBottomSheetOverlay);
        // Leaving the app saves the screen's state, which then goes through a binder transaction.
        Bundle state = new Bundle();
        // The saved state is flattened into a Parcel to measure it; it must stay under 50,000
        // bytes, and the assertion message reports the actual size if it does not.
        controller.pause().stop().saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() + " bytes", parcel.dataSize() < 50000);
        // After the screen comes back to the foreground, the same overlay's image_button must
        // start a chooser whose wrapped intent carries an EXTRA_STREAM.
        controller.restart().start().resume();
        ((android.support.v4.app.DialogFragment) overlay).getDialog().findViewById(R.id.image_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // Once the related list fills, the trendcard must be visible, and tapping the first
        // related row opens another DetailTextNew with "from" set to 10.
        RecyclerView related = activity.findViewById(R.id.cat_recycler);
        assertTrue(Ui.waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trendcard).getVisibility());
        Ui.tap(related, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailTextNew.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("from", 0));
        // catseemore opens category 2 with its starting tab "index" 2.
        activity.findViewById(R.id.catseemore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, more.getIntExtra("cat", 0));
        assertEquals(2, more.getIntExtra("index", 0));
    }

    @Test
    public void textDetailFromANotificationGoesBackToTheMainScreen() throws Exception {
        // With "from" set to 1, pressing back must start MainActivity and finish this screen.
        Intent intent = tapInFeed(2, R.id.full_text).putExtra("from", 1);
        DetailTextNew activity = open(DetailTextNew.class, intent).get();
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageDetailFromANotificationStaysWhenSavingAndGoesBackToTheMainScreen() throws Exception {
        // progressBar turns GONE once loading ends; with "from" 1, the likeView click must start
        // no other screen, and back still leads to MainActivity.
        DetailImageNew activity = open(DetailImageNew.class, tapInFeed(3, R.id.image).putExtra("from", 1)).get();
        assertTrue(Ui.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        activity.findViewById(R.id.likeView).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageDetailLoadsTheImageSavesSharesAndLeadsToRelatedPosts() throws Exception {
        // On the image screen, likeView saves the image, and exactly one file must then exist in
        // the KannadaVideoStatus folder of external storage.
        DetailImageNew activity = open(DetailImageNew.class, tapInFeed(3, R.id.image)).get();
        assertTrue(Ui.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE));
        activity.findViewById(R.id.likeView).performClick();
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "KannadaVideoStatus").listFiles().length);
        // shareView shows the plain FragmentModalBottomSheet, where gif_button starts a chooser;
        // that intent is kept and checked only after the second sheet is hidden.
        activity.findViewById(R.id.shareView).performClick();
        Fragment sheet = sheet(activity);
        assertEquals(FragmentModalBottomSheet.class, sheet.getClass());
        ((android.support.v4.app.DialogFragment) sheet).getDialog().findViewById(R.id.gif_button).performClick();
        Intent setAs = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.shareView).performClick();
        // A second share opens a new sheet; setting the bottom sheet behavior of the view two
        // levels above image_button to STATE_HIDDEN must close its dialog.
        android.app.Dialog again = ((android.support.v4.app.DialogFragment) sheet(activity)).getDialog();
        android.support.design.widget.BottomSheetBehavior.from((View) again.findViewById(R.id.image_button).getParent().getParent())
                .setState(android.support.design.widget.BottomSheetBehavior.STATE_HIDDEN);
        Ui.settle();
        assertFalse(again.isShowing());
        // The wrapped intent is ACTION_ATTACH_DATA on a Uri whose authority is the app's package,
        // with FLAG_GRANT_READ_URI_PERMISSION set so the receiving app can read it.
        Intent attach = setAs.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("com.fenvetra.newkannadastatus", attach.getData().getAuthority());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Counters for the first image row are read under post id 15, and favView must raise its
        // likecount by one.
        int likes = StatusServer.count(15, "likecount");
        activity.findViewById(R.id.favView).performClick();
        assertTrue(Ui.waitFor(() -> StatusServer.count(15, "likecount") == likes + 1));
        RecyclerView related = activity.findViewById(R.id.cat_recycler);
        assertTrue(Ui.waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0));
        // From an image post, catseemore opens CatPostNew on tab 0.
        activity.findViewById(R.id.catseemore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatPostNew.class.getName(), more.getComponent().getClassName());
        assertEquals(0, more.getIntExtra("index", -1));
    }

    @Test
    public void videoDetailPlaysPausesReleasesAndRebuildsThePlayer() throws Exception {
        ActivityController<DetailVideoNew> controller = open(DetailVideoNew.class, tapInFeed(4, R.id.image));
        DetailVideoNew activity = controller.get();
        Ui.settle();
        // After setup, the player holds an ExtractorMediaSource for the clip's server URL, has
        // reached STATE_READY with playWhenReady set, and the loader view is hidden.
        assertEquals("http://status-api.example/media/clip.mp4", ((ExtractorMediaSource) activity.player.getMediaSource()).getUri().toString());
        assertEquals(Player.STATE_READY, activity.player.getPlaybackState());
        assertTrue(activity.player.getPlayWhenReady());
        assertEquals(View.GONE, activity.findViewById(R.id.simple_arc_loader_lang_player).getVisibility());
        // pause only clears playWhenReady, stop releases the player and nulls the field, and
        // restart through resume must build a new player that plays again.
        controller.pause();
        assertFalse(activity.player.getPlayWhenReady());
        controller.stop();
        assertEquals(null, activity.player);
        controller.restart().start().resume();
        Ui.settle();
        assertEquals(Player.STATE_READY, activity.player.getPlaybackState());
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void videoDetailDownloadsSharesAndLeadsToRelatedVideos() throws Exception {
        DetailVideoNew activity = open(DetailVideoNew.class, tapInFeed(4, R.id.image)).get();
        int shares = StatusServer.count(27, "sharecount");
        // On the video screen, likeView downloads the video, which the images_downloaded toast
        // confirms.
        activity.findViewById(R.id.likeView).performClick();
        assertTrue(Ui.waitFor(() -> activity.getString(R.string.images_downloaded).equals(ShadowToast.getTextOfLatestToast())));
        // The chooser may be started after the click returns, so peekNextStartedActivity is polled
        // before the intent is taken from the queue.
        activity.findViewById(R.id.shareView).performClick();
        assertTrue(Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.fenvetra.newkannadastatus", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // Across the download click and the share click, sharecount for post 27 must rise by two.
        assertTrue(Ui.waitFor(() -> StatusServer.count(27, "sharecount") == shares + 2));
        RecyclerView related = activity.findViewById(R.id.video_recycler);
        assertTrue(Ui.waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0));
        // Tapping a related video opens another DetailVideoNew, and videoseemore opens the
        // category on tab 1.
        Ui.tap(related, 0);
        assertEquals(DetailVideoNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.videoseemore).performClick();
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("index", 0));
        // content_sign_up toggles back_button: the first tap hides it after queued work runs, and
        // the second tap shows it again at once.
        View bar = activity.findViewById(R.id.back_button);
        activity.findViewById(R.id.content_sign_up).performClick();
        Ui.settle();
        assertEquals(View.GONE, bar.getVisibility());
        activity.findViewById(R.id.content_sign_up).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
