/*
 * Tests LoginActivity by answering the Google sign-in request it starts with a chosen result code
 * and intent. A good answer must sign the user into Firebase Auth, store the login flag and
 * today's date, and hand over to MainActivity. A login already stored skips the button entirely. A
 * cancelled or refused answer must show a toast and leave the user on the screen, signed out.
 */
package com.norvivio.sanidhya;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.norvivio.sanidhya.extra.Preferences;
import com.norvivio.sanidhya.ui.activity.LoginActivity;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity, the launcher: Google sign-in, then Firebase Auth, then MainActivity. */
public class LoginTest extends AppTest {

    private LoginActivity answerSignIn(int resultCode, Intent result) {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.btnSignIn).performClick();
        // Takes the intent the click started for a result and delivers resultCode and result back
        // to the activity.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, resultCode, result);
        idle();
        return login;
    }

    @Test
    public void signInRecordsTheLoginAndOpensMain() throws Exception {
        LoginActivity login = answerSignIn(Activity.RESULT_OK, StartTest.signInResult("Ravi Shah", "ravi@example.com"));
        assertEquals("ravi@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(Preferences.isLogin());
        // The stored date has the same form as today(), so a login made during the test compares
        // equal.
        assertEquals(today(), Preferences.getDate());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void alreadySignedInGoesStraightToMain() throws Exception {
        // A sign-in dated today, so LoginActivity forwards to MainActivity as soon as it starts,
        // with no click.
        signIn(today());
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelledOrFailedSignInShowsAnErrorAndStays() throws Exception {
        LoginActivity cancelled = answerSignIn(Activity.RESULT_CANCELED, new Intent());
        assertEquals("Sign in failed, Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(cancelled.isFinishing());

        // Google answers, but its id token is no JWT: Firebase Auth refuses it.
        ShadowToast.reset();
        LoginActivity failed = answerSignIn(Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount",
                com.google.android.gms.auth.api.signin.GoogleSignInAccount.zaa(new org.json.JSONObject()
                        .put("id", "1").put("tokenId", "not-a-jwt").put("expirationTime", 4102444800L)
                        .put("obfuscatedIdentifier", "1").put("grantedScopes", new org.json.JSONArray()).toString())));
        // Toasts were reset before this attempt, so this message comes from the refused token and
        // not from the cancelled attempt.
        assertEquals("Sign in failed, Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(failed.isFinishing());
        // The refused attempt must leave nothing behind: no Firebase user and no stored login.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(Preferences.isLogin());
    }
}
