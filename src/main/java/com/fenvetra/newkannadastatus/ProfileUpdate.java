package com.fenvetra.newkannadastatus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits the name and status kept in the "newuser" preferences. With "finish" true it goes on to
 * MainActivity, otherwise back to the user's profile, which shows the saved values.
 */
public class ProfileUpdate extends AppCompatActivity {
    EditText name, status;
    Button save;
    SharedPreferences sp;
    boolean finish;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_profile_update );
        // With "finish" absent it defaults to false, so saving returns to the profile.
        finish = getIntent( ).getBooleanExtra( "finish", false );
        sp = getSharedPreferences( "newuser", Context.MODE_PRIVATE );
        name = ( EditText ) findViewById( R.id.name );
        status = ( EditText ) findViewById( R.id.status );
        save = ( Button ) findViewById( R.id.save );
        // The fields start from the saved values, empty if none were saved.
        name.setText( sp.getString( "name", "" ) );
        status.setText( sp.getString( "status", "" ) );
        save.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick ( View view ) {
                // apply() updates the in-memory values at once, so the screen started next already
                // reads them.
                sp.edit( ).putString( "name", name.getText( ).toString( ) )
                        .putString( "status", status.getText( ).toString( ) ).apply( );
                Intent i;
                if ( finish ) {
                    i = new Intent( ProfileUpdate.this, MainActivity.class );
                } else {
                    // The profile below is made again, so it reads the saved values.
                    i = new Intent( ProfileUpdate.this, UserProfile.class );
                    // The uid is empty if sign-in never stored one.
                    i.putExtra( "uid", sp.getString( "uid", "" ) );
                    i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                }
                startActivity( i );
                // Finished in both paths, so Back does not return to the editor.
                finish( );
            }
        } );
    }
}
