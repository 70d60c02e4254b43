/*
 * Drives MainActivity under Robolectric through its shell: the drawer header and menu, share and
 * rate, back handling, logout, the remote-config update gate, session expiry, the
 * storage-permission handoff and the ad timer. Each test starts an activity through AppTest
 * helpers, acts on views or menu items, then reads the outcome from Robolectric shadows: the next
 * started intent, the latest dialog or toast, and isFinishing. Settings changes go through put and
 * are checked only after idle(). The tests read and overwrite MainActivity's static navController
 * and adStartTime directly, so those statics are shared state between the activity and the test.
 */
package com.norvivio.sanidhya;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvivio.sanidhya.extra.Preferences;
import com.norvivio.sanidhya.ui.activity.LoginActivity;
import com.norvivio.sanidhya.ui.activity.MainActivity;
import com.norvivio.sanidhya.ui.activity.PermissionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's shell: drawer, toolbar actions, back, logout, and the checks of every resume. */
public class ShellTest extends AppTest {
    /**
     * The Play Store listing that rating, the share text and the update button are all expected to
     * open or contain.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.norvivio.sanidhya";

    @Test
    public void drawerShowsTheUserAndFollowsTheSettingsFlags() throws Exception {
        MainActivity main = startMain(null);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Patel", ((TextView) header.findViewById(R.id.user_name)).getText().toString());
        assertEquals("asha@example.com", ((TextView) header.findViewById(R.id.user_email)).getText().toString());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Pinning index 1 to the registration item makes sure the visibility checks below look at
        // the right entries; index 2 is the one the recruitment flag toggles, as the later asserts
        // show.
        assertEquals(R.id.nav_registration, menu.getItem(1).getItemId());
        assertFalse(menu.getItem(1).isVisible() || menu.getItem(2).isVisible());
        // Each write replaces the Settings flags, and the menu is checked only after idle():
        // registration true with recruitment false shows item 1 alone, and swapping the two shows
        // item 2 alone.
        put("Settings", "Settings", "registration", true, "recruitment", false, "adTime", 5);
        idle();
        assertTrue(menu.getItem(1).isVisible() && !menu.getItem(2).isVisible());
        put("Settings", "Settings", "registration", false, "recruitment", true, "adTime", 5);
        idle();
        assertTrue(!menu.getItem(1).isVisible() && menu.getItem(2).isVisible());
    }

    @Test
    public void shareAndRateFromTheDrawerAndTheToolbar() throws Exception {
        MainActivity main = startMain(null);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.nav_share, 0);
        idle();
        assertShare(shadowOf(main).getNextStartedActivity());
        // Share and rate launch an outside activity but must leave navigation on Home, so these
        // drawer entries never become destinations.
        assertEquals(R.id.nav_home, MainActivity.navController.getCurrentDestination().getId());
        drawer.performIdentifierAction(R.id.nav_rating, 0);
        idle();
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(R.id.nav_home, MainActivity.navController.getCurrentDestination().getId());

        // The toolbar actions must produce the same chooser and store link as the drawer entries.
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertShare(shadowOf(main).getNextStartedActivity());
        shadowOf(main).clickMenuItem(R.id.action_rating);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Share goes through a chooser, so the text is read from the wrapped intent and must hold both
     * the address line and the store link.
     */
    private static void assertShare(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Example Road") && text.contains(STORE));
    }

    /**
     * Back is layered: an open drawer only closes, a nested screen goes up to Home without a
     * dialog, and only back on Home asks to exit. openDrawer with animate false makes the drawer
     * state take effect at once.
     */
    @Test
    public void backClosesTheDrawerThenGoesUpThenAsksBeforeExit() throws Exception {
        MainActivity main = startMain(null);
        MainActivity.navController.navigate(R.id.nav_course);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertEquals(R.id.nav_course, MainActivity.navController.getCurrentDestination().getId());
        drawer.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertEquals(R.id.nav_home, MainActivity.navController.getCurrentDestination().getId());
        assertNull(ShadowDialog.getLatestDialog());

        main.onBackPressed();
        SweetAlertDialog exit = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure You Want to Exit?", content(exit));
        // Cancel must keep the activity alive; the second back then shows a new dialog whose
        // confirm finishes it.
        click(exit, cn.pedant.SweetAlert.R.id.cancel_button);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        click((SweetAlertDialog) ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(main.isFinishing());
    }

    /**
     * Cancelling the prompt must keep both the activity and the saved login; confirming clears the
     * login, finishes, and opens LoginActivity.
     */
    @Test
    public void logoutAsksAndYesReturnsToLogin() throws Exception {
        MainActivity main = startMain(null);
        View logout = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.btn_logout);
        logout.performClick();
        click((SweetAlertDialog) ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.cancel_button);
        assertFalse(main.isFinishing());
        assertTrue(Preferences.isLogin());

        logout.performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are You Sure You Want to Logout?", content(dialog));
        click(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(main.isFinishing());
        assertFalse(Preferences.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionBlocksWithAnUpdateDialog() throws Exception {
        // A published version of 2 raises no dialog, while 3 must block with an update prompt.
        FirebaseRemoteConfig.publish("latest_app_version", "2");
        MainActivity same = startMain(null);
        assertNull(ShadowDialog.getLatestDialog());

        FirebaseRemoteConfig.publish("latest_app_version", "3");
        // The version is checked as the activity comes up, so a fresh MainActivity is started to
        // see the value 3.
        same.finish();
        MainActivity main = start(MainActivity.class, null);
        SweetAlertDialog update = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Not cancelable, so the user cannot dismiss it; its only button, UPDATE, opens the store
        // listing.
        assertFalse(shadowOf(update).isCancelable());
        assertEquals("UPDATE", ((TextView) update.findViewById(cn.pedant.SweetAlert.R.id.confirm_button)).getText().toString());
        click(update, cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals(STORE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * A login 30 days old is kept and one 31 days old is not, fixing the boundary between the two;
     * the expired case shows a toast, clears the login and goes to LoginActivity.
     */
    @Test
    public void aSessionOlderThanLogoutAfterDayEnds() throws Exception {
        signIn(daysAgo(30));
        MainActivity kept = start(MainActivity.class, null);
        assertFalse(kept.isFinishing());

        signIn(daysAgo(31));
        MainActivity main = start(MainActivity.class, null);
        assertEquals("Session has been expired, Please login again", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertFalse(Preferences.isLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Gives the login date, as text in day-month-year form, that signIn is called with;
     * Calendar.add with a negative count crosses month and year ends correctly.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }

    /**
     * Without storage permission MainActivity finishes and hands over to PermissionActivity, which
     * asks for WRITE_EXTERNAL_STORAGE; a denied answer under RC_STORAGE shows a toast and keeps
     * the screen open.
     */
    @Test
    public void withoutStoragePermissionPermissionActivityAsks() throws Exception {
        signIn(today());
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, null);
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());

        PermissionActivity permission = start(PermissionActivity.class, next);
        permission.findViewById(R.id.btnAllow).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        permission.onRequestPermissionsResult(PermissionActivity.RC_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission denied, Please allow it to continue", ShadowToast.getTextOfLatestToast());
        assertFalse(permission.isFinishing());
    }

    /**
     * With adTime set to 5, the gate compares minutes since adStartTime; the test moves
     * adStartTime back instead of waiting.
     */
    @Test
    public void adsWaitAdTimeMinutesSinceLaunchOrTheLastClose() throws Exception {
        MainActivity main = startMain(null);
        put("Settings", "Settings", "registration", false, "recruitment", false, "adTime", 5);
        idle();
        // Four minutes before the launch time is under the limit of 5, so showVideoAds must leave
        // adStartTime untouched.
        Date fourMinutes = new Date(MainActivity.adStartTime.getTime() - 4 * 60000);
        MainActivity.adStartTime = fourMinutes;
        MainActivity.showVideoAds(main);
        idle();
        assertEquals(fourMinutes, MainActivity.adStartTime);

        // Two minutes further back makes six minutes, over the limit, so the video shows and its
        // close must move adStartTime forward past the four-minute mark.
        Date sixMinutes = new Date(fourMinutes.getTime() - 2 * 60000);
        MainActivity.adStartTime = sixMinutes;
        MainActivity.showVideoAds(main);
        idle();
        assertTrue(MainActivity.adStartTime.getTime() > fourMinutes.getTime());

        // The interstitial shares the gate, on reaching the PDF screen.
        MainActivity.adStartTime = sixMinutes;
        Bundle pdf = new Bundle();
        pdf.putString("ID", "ads");
        pdf.putString("URL", "http://localhost:1/none.pdf");
        // Reaching nav_pdf with the clock again six minutes old must show the interstitial and
        // restart the clock as the video path does; port 1 on localhost is unreachable.
        MainActivity.navController.navigate(R.id.nav_pdf, pdf);
        idle();
        assertTrue(MainActivity.adStartTime.getTime() > fourMinutes.getTime());
        // The download fails at once; PdfFragment needs its adapter before it is destroyed.
        awaitPdf(main);
    }

    private static String content(SweetAlertDialog dialog) {
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /**
     * Idles after the press so dialog callbacks have run before the caller asserts.
     */
    private static void click(SweetAlertDialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }
}
