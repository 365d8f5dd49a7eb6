package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth, kept on the device: signing in with a phone number makes a user
 * whose uid is derived from it, until signOut. No server is asked and no code is sent.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized FirebaseUser signInWithPhoneNumber(String phoneNumber) {
        // Firebase assigns uids itself; here "+1 555 0100" gives "u15550100".
        currentUser = new FirebaseUser("u" + phoneNumber.replaceAll("[^0-9]", ""));
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
