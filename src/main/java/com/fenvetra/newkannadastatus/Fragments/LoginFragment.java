/*
 * Collects a name, a mobile number and an optional status, and signs in with the number. It then
 * writes the returned user's id and the typed fields into the "newuser" preferences. Finally it
 * opens MainActivity and finishes the host activity, so Back does not lead to the sign-in screen
 * again.
 */
package com.fenvetra.newkannadastatus.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenvetra.newkannadastatus.MainActivity;
import com.fenvetra.newkannadastatus.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * Signs the user in with a mobile number and keeps the profile in the "newuser" preferences,
 * which UserProfile and ProfileUpdate read.
 */
public class LoginFragment extends Fragment {
    /**
     * These inputs are looked up in onCreateView, and only the click handler reads them
     * afterwards.
     */
    EditText name, mobile, status;
    Button signIn;

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        name = (EditText) view.findViewById(R.id.name);
        mobile = (EditText) view.findViewById(R.id.mobile);
        status = (EditText) view.findViewById(R.id.status);
        signIn = (Button) view.findViewById(R.id.signin);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and mobile are both required, but status may be left empty; in either
                // failing case the error appears on the mobile field and nothing is stored.
                if (TextUtils.isEmpty(mobile.getText()) || TextUtils.isEmpty(name.getText())) {
                    mobile.setError(getString(R.string.enter_name_mobile));
                    return;
                }
                // The uid saved below comes from the user this call returns.
                FirebaseUser user = FirebaseAuth.getInstance().signInWithPhoneNumber(mobile.getText().toString());
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("newuser", Context.MODE_PRIVATE).edit();
                editor.putString("uid", user.getUid());
                editor.putString("name", name.getText().toString());
                // Each sign-in resets the stored photo entry, replacing any earlier value under
                // that key.
                editor.putString("photo", "");
                editor.putString("mobile", mobile.getText().toString());
                editor.putString("status", status.getText().toString());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so MainActivity can read the new values immediately.
                editor.apply();
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        });
        return view;
    }
}
