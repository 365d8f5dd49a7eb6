/*
 * Drives the profile screen the way a user would and checks it against replies from the status
 * server that ServerTestRunner starts. The first test opens another user's profile from the home
 * feed, then checks the header and that the status list grows by a page on scrolling. The second
 * test signs in through LoginActivity and opens the user's own profile. It then edits the name
 * through ProfileUpdate and logs out. The third test checks that logging out with no network only
 * shows a toast.
 */
package com.fenvetra.newkannadastatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(ServerTestRunner.class)
public class ProfileTest {
    /**
     * Reads the shown text of a view as a String; the cast fails if the id is not a TextView.
     */
    private static String text(UserProfile profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /** Signs in through the login screen, as a user would, and returns the intent it leads on with. */
    private static Intent signIn(String name, String mobile, String status) throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Runs the main looper for about a second, so that whatever the login screen posts on
        // start has run before the fields are filled.
        Ui.settle();
        ((EditText) login.findViewById(R.id.name)).setText(name);
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.status)).setText(status);
        login.findViewById(R.id.signin).performClick();
        // A successful sign-in finishes the login screen; the intent it started is taken off the
        // shadow's queue and returned.
        assertTrue(login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void anotherUsersProfileShowsTheServersHeaderAndTheirStatusesPaged() throws Exception {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        // Page 2 of the home pager is the feed used here; at least three rows are waited for
        // because row 1 is tapped next.
        RecyclerView feed = Ui.page(home, 2).findViewById(R.id.main_recycler);
        assertTrue(Ui.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 2));
        Ui.item(feed, 1).findViewById(R.id.user_name).performClick();
        // Built from the intent the feed started, so the profile gets the uid extra the row put in
        // it.
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The header is filled from a server reply, so the name is polled for rather than read at
        // once.
        assertTrue(Ui.waitFor(() -> text(profile, R.id.user_name).equals("Asha")));
        assertEquals("Good vibes only", text(profile, R.id.user_status));
        assertEquals("14", text(profile, R.id.total_post));
        // These buttons are expected to be hidden on someone else's profile.
        assertEquals(View.GONE, profile.findViewById(R.id.editprofile).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.logout).getVisibility());
        RecyclerView statuses = profile.findViewById(R.id.main_recycler);
        // The first load gives 11 items; scrolling far past the end is expected to fetch more,
        // bringing the count to 15.
        assertTrue(Ui.waitFor(() -> statuses.getAdapter().getItemCount() == 11));
        statuses.scrollBy(0, 100000);
        assertTrue(Ui.waitFor(() -> statuses.getAdapter().getItemCount() == 15));
    }

    @Test
    public void signedInUserEditsTheirProfileAndLogsOut() throws Exception {
        Intent next = signIn("Ravi K", "9000000001", "Hello");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored uid is "u" followed by the mobile number given at sign-in, e.g. 9000000001
        // gives u9000000001.
        assertEquals("u9000000001", RuntimeEnvironment.getApplication().getSharedPreferences("newuser", 0).getString("uid", ""));
        Intent own = new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("uid", "u9000000001");
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, own).setup().get();
        // Name and status are expected right after setup, while the post count below arrives later
        // and is polled for.
        assertEquals("Ravi K", text(profile, R.id.user_name));
        assertEquals("Hello", text(profile, R.id.user_status));
        assertTrue(Ui.waitFor(() -> text(profile, R.id.total_post).equals("10")));
        profile.findViewById(R.id.editprofile).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        // The default of true makes this fail both when the flag is true and when the extra is
        // missing.
        assertFalse(edit.getBooleanExtra("finish", true));
        ProfileUpdate update = Robolectric.buildActivity(ProfileUpdate.class, edit).setup().get();
        EditText name = update.findViewById(R.id.name);
        assertEquals("Ravi K", name.getText().toString());
        name.setText("Ravi Kumar");
        update.findViewById(R.id.save).performClick();
        assertTrue(update.isFinishing());
        // Saving finishes the edit screen and starts a new profile screen; building that screen
        // shows whether the new name took.
        Intent back = shadowOf(update).getNextStartedActivity();
        UserProfile updated = Robolectric.buildActivity(UserProfile.class, back).setup().get();
        assertEquals("Ravi Kumar", text(updated, R.id.user_name));
        updated.findViewById(R.id.logout).performClick();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Intent login = shadowOf(updated).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Compared with equality, so the intent must carry exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(updated.isFinishing());
    }

    @Test
    public void logoutWhileOfflineOnlySaysSo() throws Exception {
        // An empty status is accepted by the sign-in.
        signIn("Asha", "9000000002", "");
        UserProfile profile = Robolectric.buildActivity(UserProfile.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfile.class).putExtra("uid", "u9000000002")).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        profile.findViewById(R.id.logout).performClick();
        assertEquals(profile.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        // The user is still signed in after the offline logout, so the test signs out at the end
        // to leave no session behind for later tests.
        assertEquals("u9000000002", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertFalse(profile.isFinishing());
        FirebaseAuth.getInstance().signOut();
    }
}
