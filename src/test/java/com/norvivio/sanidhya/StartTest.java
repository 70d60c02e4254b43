/*
 * Runs a first start end to end: it seeds Firestore from a JSON file, launches whatever activity
 * the launcher intent names, answers sign-in with an account, walks through the storage
 * permission, then prints and asserts the Home title, signed-in user and tile titles. signInResult
 * and seed are package-visible so other tests can reuse them.
 */
package com.norvivio.sanidhya;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.firestore.FirebaseFirestore;
import com.norvivio.sanidhya.ui.activity.LoginActivity;
import com.norvivio.sanidhya.ui.activity.MainActivity;
import com.norvivio.sanidhya.ui.activity.PermissionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): the host's part of a first start, from the launcher to the Home
 * screen, printing what the screens show.
 */
public class StartTest extends AppTest {

    @Test
    public void startsFromTheLauncherToHome() throws Exception {
        seed("stubs/firestore.json");
        // The launcher class is resolved from the package manager rather than named, and the cast
        // requires it to be LoginActivity.
        LoginActivity login = (LoginActivity) start(Class.forName(launcher().getComponent().getClassName()).asSubclass(Activity.class), launcher());
        login.findViewById(R.id.btnSignIn).performClick();
        // The sign-in button starts an activity for result; the test answers that request with
        // RESULT_OK and a built account, then idles so the result handling finishes before the
        // next started intent is read.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, signInResult("Asha Patel", "asha@example.com"));
        idle();

        // No storage permission yet: MainActivity hands over to PermissionActivity, which asks for it.
        Intent next = shadowOf(login).getNextStartedActivity();
        // This first MainActivity does not stay: it starts PermissionActivity, whose intent is
        // taken from its shadow.
        MainActivity first = start(MainActivity.class, next);
        PermissionActivity permission = start(PermissionActivity.class, shadowOf(first).getNextStartedActivity());
        permission.findViewById(R.id.btnAllow).performClick();
        // The requested permission is read back rather than named, granted, then reported as
        // granted under the same request code so PermissionActivity moves on to MainActivity.
        String asked = shadowOf(permission).getLastRequestedPermission().requestedPermissions[0];
        shadowOf(app).grantPermissions(asked);
        permission.onRequestPermissionsResult(shadowOf(permission).getLastRequestedPermission().requestCode,
                new String[]{asked}, new int[]{PackageManager.PERMISSION_GRANTED});

        MainActivity main = start(MainActivity.class, shadowOf(permission).getNextStartedActivity());
        String title = String.valueOf(main.getSupportActionBar().getTitle());
        String name = text(main, R.id.user_name), email = text(main, R.id.user_email);
        // Joins the title text of each tile in the recycler into the comma-separated list asserted
        // below.
        String tiles = col(main.findViewById(R.id.recyclerView), R.id.title);
        System.out.println("Screen: " + title + "\nSigned in: " + name + " <" + email + ">\nTiles: " + tiles);
        assertEquals("Home", title);
        assertEquals("Asha Patel <asha@example.com>", name + " <" + email + ">");
        assertEquals("ADMISSION, TEXTBOOK, PAPER, VIDEO, COURSE, FACILITIES, FACULTIES, CONTACT, ABOUT, DEVELOPER", tiles);
    }

    /**
     * Gives the intent the package manager lists for launching the app, built from the app's own
     * package name.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the Play Services sign-in screen returns for a chosen account. */
    static Intent signInResult(String name, String email) throws Exception {
        // expirationTime is in seconds: current milliseconds divided by 1000 plus 3600, one hour
        // ahead. The id token is built from the same name and email so the account and the token
        // agree.
        JSONObject account = new JSONObject().put("id", "1001").put("tokenId", idToken(name, email))
                .put("email", email).put("displayName", name).put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                .put("obfuscatedIdentifier", "user-1001").put("grantedScopes", new org.json.JSONArray().put("email").put("openid"));
        // The account goes under the extra key googleSignInAccount, built from the JSON text by
        // GoogleSignInAccount.zaa.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }

    /** Writes every document of the seed file as the Firestore console would. */
    static void seed(String path) throws Exception {
        // The path resolves against the working directory. Top-level keys are collections, each
        // mapping document ids to field objects: {"Settings":{"Settings":{"adTime":5}}} writes
        // document Settings in collection Settings with adTime 5; an empty object writes nothing.
        JSONObject collections = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        for (Iterator<String> c = collections.keys(); c.hasNext(); ) {
            String collection = c.next();
            JSONObject docs = collections.getJSONObject(collection);
            for (Iterator<String> d = docs.keys(); d.hasNext(); ) {
                String id = d.next();
                JSONObject doc = docs.getJSONObject(id);
                Map<String, Object> fields = new HashMap<>();
                for (Iterator<String> f = doc.keys(); f.hasNext(); ) {
                    String field = f.next();
                    // Values go in as JSONObject.get returns them, so nested objects and arrays
                    // stay JSONObject and JSONArray.
                    fields.put(field, doc.get(field));
                }
                // set replaces the whole document; its returned task is not awaited.
                FirebaseFirestore.getInstance().collection(collection).document(id).set(fields);
            }
        }
    }
}
