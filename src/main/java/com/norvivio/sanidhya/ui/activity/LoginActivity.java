/*
 * The launcher. A user who is already signed in goes straight to MainActivity; otherwise the
 * button runs Google sign-in, signs in to Firebase with the account's id token, stores the login
 * and its date, and opens MainActivity. A cancelled or failed sign-in shows an error and stays.
 */
package com.norvivio.sanidhya.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.extra.Preferences;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Request code matched in onActivityResult; results with any other code are ignored there.
     */
    public static final int RC_SIGN_IN = 9001;

    AppCompatButton btnSignIn;
    GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored flag alone is not enough. If Firebase has no current user, the sign-in screen
        // shows even when the flag is true.
        if (Preferences.isLogin() && FirebaseAuth.getInstance().getCurrentUser() != null) {
            openMain();
            // Returning before setContentView means no layout is inflated, and openMain finishes
            // this activity.
            return;
        }
        setContentView(R.layout.activity_login);
        // Same options MainActivity uses to sign out.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The options request an id token because firebaseAuthWithGoogle needs
        // account.getIdToken(). Without requestIdToken that token would be null.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        btnSignIn = findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back to onActivityResult under RC_SIGN_IN.
                startActivityForResult(googleSignInClient.getSignInIntent(), RC_SIGN_IN);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled sign-in returns no account, which getResult reports as ApiException.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed. Its status code is logged
                // before the error toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                Log.e(TAG, "onActivityResult: " + e.getStatusCode());
                showError();
            }
        }
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // The second argument is the access token, which is not needed when signing in with a
        // Google id token.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // The login and date are stored before openMain, so MainActivity
                            // already sees them. The date uses the same dd-MM-yyyy format as the
                            // fallback in Preferences.getDate.
                            Preferences.setLogin(true);
                            Preferences.setDate(new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
                            openMain();
                        } else {
                            showError();
                        }
                    }
                });
    }

    private void showError() {
        // The last argument adds Toasty's error icon to the toast.
        Toasty.error(this, "Sign in failed, Please try again", Toast.LENGTH_SHORT, true).show();
    }

    private void openMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
