/*
 * Drives the contact form opened from the developer screen. Invalid input must produce a toast
 * while the dialog stays open. A valid form is posted to the address held in the contact.api.url
 * property, where a local contact.ContactServer writes what it receives to the file named by
 * contact.log. The outcome appears as a dialog, whose title resultTitle polls for.
 */
package com.norvivio.sanidhya;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivio.sanidhya.ui.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class DeveloperTest extends AppTest {

    @After
    public void clear() {
        // Both properties are set only in goodFormReachesTheServerElseAnErrorDialog and are
        // cleared so they do not carry into later tests.
        System.clearProperty("contact.api.url");
        System.clearProperty("contact.log");
    }

    @Test
    public void contactFormChecksNameThenMobileThenEmail() throws Exception {
        Dialog form = form(startMain(null));
        // Each row is name, mobile, email and the expected toast, and each row fixes the field the
        // row before rejected, so the order of rows shows the order of the checks; a mobile number
        // containing a space is rejected while ten plain digits pass.
        String[][] cases = {{"", "123", "bad", "Please Enter Name"}, {"Ravi", "", "bad", "Please Enter Mobile Number"},
                {"Ravi", "98765 43210", "bad", "Please Enter Valid Mobile Number"}, {"Ravi", "9876543210", "bad@", "Please Enter Valid Email"}};
        for (String[] c : cases) {
            send(form, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertTrue(form.isShowing());
        }
    }

    @Test
    public void goodFormReachesTheServerElseAnErrorDialog() throws Exception {
        MainActivity main = startMain(null);
        File log = File.createTempFile("contact", ".log");
        System.setProperty("contact.log", log.getPath());
        // Port 0 lets the system pick a free port, which is read back from the server's address
        // below.
        HttpServer server = contact.ContactServer.start(0);
        try {
            System.setProperty("contact.api.url", "http://localhost:" + server.getAddress().getPort() + "/");
            send(form(main), "Ravi", "9876543210", "");
            assertEquals("congratulations", resultTitle("congratulations"));
            // The log line holds name, mobile, an empty email and the message, tab-separated,
            // which shows that an empty email is accepted.
            assertEquals("Ravi\t9876543210\t\tHi\n", new String(Files.readAllBytes(log.toPath())));
        } finally {
            server.stop(0);
        }
        // The property still names the stopped server, so this send fails and the error dialog
        // titled Opps appears.
        send(form(main), "Ravi", "9876543210", "ravi@example.com");
        assertEquals("Opps", resultTitle("Opps"));
    }

    private static Dialog form(MainActivity main) {
        MainActivity.navController.navigate(R.id.nav_developer);
        idle();
        main.findViewById(R.id.btnContact).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void send(Dialog form, String name, String mobile, String email) {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.message)).setText("Hi");
        form.findViewById(R.id.btnSend).performClick();
        idle();
    }

    /**
     * Polls for up to 10 s for the expected title and returns whatever title is shown, so a
     * mismatch reports the real text.
     */
    private static String resultTitle(String expected) throws Exception {
        TextView title = ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text);
        for (int i = 0; i < 200 && !expected.contentEquals(title.getText()); i++) {
            idle();
            Thread.sleep(50);
        }
        return title.getText().toString();
    }
}
