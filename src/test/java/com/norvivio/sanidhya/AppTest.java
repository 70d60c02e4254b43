/*
 * Base class for the app's Robolectric tests. Subclasses sign in through signIn or startMain,
 * start activities with start so each controller lands in started, seed Firestore with put and
 * item, and read lists through rows and col. Work queued on the main looper is run by idle, and
 * work on other threads is polled by await. After each test, tearDown destroys each recorded
 * activity not yet destroyed and resets the shared Firebase, settings and remote-config state, so
 * one test's data does not reach the next.
 */
package com.norvivio.sanidhya;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvivio.sanidhya.extra.Preferences;
import com.norvivio.sanidhya.model.Settings;
import com.norvivio.sanidhya.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the host's part (sign-in, permission, console writes) and clean-up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by subclasses for views, resources, granted permissions and the files directory.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by start, so tearDown can destroy its activity; a test that builds a
     * controller itself must add it here too.
     */
    protected final List<ActivityController<?>> started = new ArrayList<>();

    /** A Google id token (a JWT) whose claims name the user. */
    protected static String idToken(String name, String email) throws Exception {
        String claims = new JSONObject().put("name", name).put("email", email).toString();
        // Header, claims and a fixed third segment are each Base64url-encoded without padding or
        // line breaks and joined with dots, which is the three-part shape of a JWT.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        return Base64.encodeToString("{\"alg\":\"RS256\"}".getBytes(), flags) + "."
                + Base64.encodeToString(claims.getBytes(), flags) + ".c2ln";
    }

    /** Signs in as LoginActivity leaves things, with the storage permission granted. */
    protected void signIn(String loginDate) throws Exception {
        // Only the id token goes into the credential; the access token is null.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken("Asha Patel", "asha@example.com"), null));
        // Login flag and date are stored as they would be after a real sign-in; callers pass a
        // date in the form today() produces.
        Preferences.setLogin(true);
        Preferences.setDate(loginDate);
        // Granted on the application's shadow, so any activity started afterwards already holds
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected static String today() {
        // Day and month are zero-padded and the year has four digits, joined by hyphens, the same
        // form signIn stores as the login date.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    protected MainActivity startMain(Intent intent) throws Exception {
        // Signs in before MainActivity is created, so it starts as a signed-in user whose login is
        // dated today.
        signIn(today());
        return start(MainActivity.class, intent);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs the main-looper tasks posted during start-up before the caller inspects the
        // activity.
        idle();
        return controller.get();
    }

    protected static void idle() {
        // Runs only what is queued on the main looper; work on background threads is not waited
        // for, which is what await is for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of the list, as its adapter binds it. */
    protected static List<View> rows(RecyclerView rv) {
        // Each position gets a fresh holder bound through the adapter, so every row is produced
        // even if the RecyclerView has not laid it out; these rows are never attached to the list.
        RecyclerView.Adapter a = rv.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            rows.add(h.itemView);
        }
        return rows;
    }

    /** The text of view id in each row, e.g. "A, B". */
    protected static String col(RecyclerView rv, int id) {
        StringBuilder s = new StringBuilder();
        // The separator goes before every entry except the first, and id must name a TextView in
        // every row for the cast to hold.
        for (View row : rows(rv)) s.append(s.length() == 0 ? "" : ", ").append(((TextView) row.findViewById(id)).getText());
        return s.toString();
    }

    /** Runs the main looper until done holds, for up to 10 s, e.g. while a download runs. */
    protected static void await(BooleanSupplier done) throws Exception {
        // 200 rounds of 50 ms give the 10 s limit; if done never holds the loop just ends, and the
        // caller's next assertion reports it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            // The sleep lets background threads make progress between looper passes.
            Thread.sleep(50);
        }
    }

    /** The PDF screen's pager, once the download has ended and it has an adapter (up to 10 s). */
    protected static ViewPager awaitPdf(Activity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.pdfViewPager);
        await(() -> pager.getAdapter() != null);
        return pager;
    }

    /** Writes a document as the Firestore console would. */
    protected static void put(String collection, String id, Object... fields) {
        Map<String, Object> map = new HashMap<>();
        // fields alternate key and value; an odd count fails on fields[i + 1], and a non-String
        // key fails on the cast.
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        // set() replaces the whole document, so a field left out of a later put for the same id
        // disappears.
        FirebaseFirestore.getInstance().collection(collection).document(id).set(map);
    }

    protected static void item(String collection, String id, String pid, String type, int position) {
        // Every field is derived from id: for example, id c1 gets title "Title c1", desc "Desc c1"
        // and url "url-c1", and access is always public.
        put(collection, id, "id", id, "pid", pid, "title", "Title " + id, "desc", "Desc " + id, "type", type,
                "url", "url-" + id, "access", "public", "position", position);
    }

    @After
    public void tearDown() {
        // Activities that are already destroyed are skipped; the others are paused, stopped and
        // destroyed in lifecycle order.
        for (ActivityController<?> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Firestore, the static settings, the signed-in user and both remote-config values are
        // reset, so the next test starts from defaults.
        FirebaseFirestore.getInstance().terminate();
        MainActivity.settings = new Settings();
        FirebaseAuth.getInstance().signOut();
        FirebaseRemoteConfig.publish("latest_app_version", null);
        FirebaseRemoteConfig.publish("logout_after_day", null);
        // Runs any callbacks the resets posted before the next test begins.
        idle();
    }
}
