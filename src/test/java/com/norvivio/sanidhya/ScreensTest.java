/*
 * Drives the screens reached through MainActivity's navigation graph, using data written to
 * Firestore with put and item. open starts MainActivity on first use and then navigates; screen
 * finds the view of the fragment the nav host currently shows; list, col, click and texts read and
 * tap that screen. The tests cover the Home grid built from the Settings document, the Textbook,
 * Paper and Video lists with their parent levels, and the Faculty and Facility lists that follow
 * console changes. They also cover MainActivity's static list loaders across recreation and the
 * fixed Course, About, Contact, Admission and Recruitment screens.
 */
package com.norvivio.sanidhya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.norvivio.sanidhya.adapter.AdapterCourse;
import com.norvivio.sanidhya.ui.activity.MainActivity;
import com.norvivio.sanidhya.ui.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 Home grid, the list screens (J6-J8, J11, J12, J28) and the static ones (J13-J15). */
public class ScreensTest extends AppTest {
    /**
     * Set by open on first use or by a test itself; every helper below works on this instance.
     */
    private MainActivity main;

    private void open(int id) throws Exception {
        // Starting only once keeps later opens in the same activity and back stack.
        if (main == null) main = startMain(null);
        MainActivity.navController.navigate(id);
        idle();
    }

    private View screen() {
        // The nav host's primary navigation fragment is the current destination, so this returns
        // the screen on top and not one left on the back stack.
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    private RecyclerView list() {
        return screen().findViewById(R.id.recyclerView);
    }

    private String col(int id) {
        return col(list(), id);
    }

    private static String texts(View v) {
        // Depth-first: each TextView contributes its text followed by a space, and a view that is
        // neither a TextView nor a ViewGroup contributes nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }

    private void click(int row, int id) {
        // rows() binds the rows afresh, then the view with the given id inside row number row is
        // clicked.
        rows(list()).get(row).findViewById(id).performClick();
        idle();
    }

    private static int dest() {
        return MainActivity.navController.getCurrentDestination().getId();
    }

    private static void back() {
        MainActivity.navController.popBackStack();
        idle();
    }

    /** Back from the PDF screen once it shows its file (see PdfFragment.onDestroy). */
    private void leavePdf() throws Exception {
        awaitPdf(main);
        back();
    }

    private String title() {
        // The action bar title as a string, giving "null" when no title is set.
        return String.valueOf(main.getSupportActionBar().getTitle());
    }

    @Test
    public void homeTilesFollowSettingsAndOpenTheirScreens() throws Exception {
        main = startMain(null);
        // The default grid, without the two optional tiles.
        String tiles = "TEXTBOOK, PAPER, VIDEO, COURSE, FACILITIES, FACULTIES, CONTACT, ABOUT, DEVELOPER";
        assertEquals(tiles, col(R.id.title));
        // Turning on registration and recruitment adds ADMISSION and RECRUITMENT at the front.
        put("Settings", "Settings", "registration", true, "recruitment", true);
        idle();
        assertEquals("ADMISSION, RECRUITMENT, " + tiles, col(R.id.title));
        // Destinations in grid order, one for each of the 11 tiles now shown.
        int[] screens = {R.id.nav_registration, R.id.nav_requirment, R.id.nav_textbook, R.id.nav_paper, R.id.nav_video,
                R.id.nav_course, R.id.nav_facility, R.id.nav_faculty, R.id.nav_contact, R.id.nav_about, R.id.nav_developer};
        for (int i = 0; i < screens.length; i++) {
            // Each tile must open its own destination, and back returns to the grid for the next
            // tile.
            click(i, R.id.layout_main);
            assertEquals(screens[i], dest());
            back();
        }
        put("Settings", "Settings", "registration", false, "recruitment", true);
        idle();
        assertEquals("RECRUITMENT, " + tiles, col(R.id.title));
        // A grid left for another screen is no longer rebuilt; the one shown on return follows.
        RecyclerView left = list();
        click(0, R.id.layout_main);
        put("Settings", "Settings", "registration", true, "recruitment", true);
        idle();
        // Ten rows, RECRUITMENT plus the nine defaults, as the grid stood before the change.
        assertEquals(10, left.getAdapter().getItemCount());
        back();
        assertEquals("ADMISSION, RECRUITMENT, " + tiles, col(R.id.title));
    }

    @Test
    public void textbooksListByParentAndOpenLevelsAndPdfs() throws Exception {
        // Top-level items have pid 0 and are ordered by position: s1 (1), c1 (2), e1 (3); p1 sits
        // under c1.
        item("Textbook", "c1", "0", "category", 2);
        item("Textbook", "s1", "0", "subject", 1);
        item("Textbook", "e1", "0", "category", 3);
        item("Textbook", "p1", "c1", "paper", 1);
        open(R.id.nav_textbook);
        assertEquals("Title s1, Title c1, Title e1", col(R.id.title));
        RecyclerView.Adapter a = list().getAdapter();
        RecyclerView.ViewHolder recycled = a.createViewHolder(list(), a.getItemViewType(0));
        a.bindViewHolder(recycled, 0);
        // The same holder is bound to row 0 and then row 1, and must show the thumb afterwards, so
        // a rebind does not keep the thumb visibility left by the earlier row.
        a.bindViewHolder(recycled, 1);
        assertEquals(View.VISIBLE, recycled.itemView.findViewById(R.id.thumb).getVisibility());
        // Row 1 is category c1: its button lists c1's children and puts c1's title in the action
        // bar.
        click(1, R.id.btnView);
        assertEquals("Title c1 | Title p1", title() + " | " + col(R.id.title));
        // p1 is a paper, so its button opens the PDF screen with the item's id, url and title as
        // arguments.
        click(0, R.id.btnView);
        assertEquals(R.id.nav_pdf, dest());
        Bundle args = MainActivity.navController.getBackStackEntry(R.id.nav_pdf).getArguments();
        assertEquals("p1 url-p1 Title p1", args.getString("ID") + " " + args.getString("URL") + " " + args.getString("TITLE"));
        leavePdf();
        // leavePdf went back to c1's list; this back returns to the top level.
        back();
        // s1 is a subject at the top level, and it also opens the PDF screen, with its own id.
        click(0, R.id.btnView);
        assertEquals(R.id.nav_pdf, dest());
        assertEquals("s1", MainActivity.navController.getBackStackEntry(R.id.nav_pdf).getArguments().getString("ID"));
        leavePdf();
        // e1 is a category with no children, so its level shows the no-data view.
        click(2, R.id.btnView);
        assertEquals(View.VISIBLE, screen().findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void paperVideoItemShowsAnErrorToast() throws Exception {
        // A video item stored in the Paper collection.
        item("Paper", "v1", "0", "video", 1);
        open(R.id.nav_paper);
        click(0, R.id.row_video);
        assertEquals("No any operation perform at this time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videosHidePrivateItemsAndPlayVideos() throws Exception {
        item("Video", "v1", "0", "video", 2);
        // v2 is private and has the lower position, so it would come first if it were shown.
        put("Video", "v2", "id", "v2", "pid", "0", "title", "Private", "type", "video", "access", "private", "position", 1);
        open(R.id.nav_video);
        assertEquals("Title v1", col(R.id.video_title));
        click(0, R.id.row_video);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // The id extra carries the item's url field, not its id.
        assertEquals("url-v1", started.getStringExtra("id"));
    }

    @Test
    public void facultiesAndFacilitiesShowByPositionAndFollowTheConsole() throws Exception {
        put("Faculty", "a", "id", "a", "name", "Asha", "education", "M.Sc.", "designation", "Teacher", "position", 2);
        // Positions reverse the write order, so Ravi (1) is shown before Asha (2).
        put("Faculty", "b", "id", "b", "name", "Ravi", "education", "B.Ed.", "designation", "Principal", "position", 1);
        open(R.id.nav_faculty);
        assertEquals("Ravi, Asha | B.Ed., M.Sc. | Principal, Teacher",
                col(R.id.title) + " | " + col(R.id.education) + " | " + col(R.id.designation));
        put("Faculty", "c", "id", "c", "name", "Mira", "position", 3);
        // set() replaces a's document, giving it position 4, behind Mira at 3.
        put("Faculty", "a", "id", "a", "name", "Asha K", "position", 4);
        FirebaseFirestore.getInstance().collection("Faculty").document("b").delete();
        idle();
        // The open list picked up the add, the update and the delete of b without the screen being
        // reopened.
        assertEquals("Mira, Asha K", col(R.id.title));
        put("Facility", "x", "id", "x", "description", "Library", "position", 2);
        put("Facility", "y", "id", "y", "description", "Lab", "position", 1);
        open(R.id.nav_facility);
        // Facilities are sorted by position too; the description fills video_desc.
        assertEquals("Lab, Library", col(R.id.video_desc));
    }

    @Test
    public void everyLiveListKeepsItsCollectionByIdAndBroadcasts() throws Exception {
        main = startMain(null);
        String[] cols = {"Video", "Paper", "Textbook", "Faculty", "Facility"};
        // Three documents per collection with positions 3, 2 and 1, so the expected order is d2,
        // d1, d0.
        for (String c : cols) for (int i = 0; i < 3; i++) put(c, "d" + i, "id", "d" + i, "position", 3 - i);
        // These static loaders fill MainActivity's five static lists and, as the broadcasts
        // checked below show, announce their changes.
        MainActivity.getVideo(main);
        MainActivity.getPaper(main);
        MainActivity.getTextbook(main);
        MainActivity.getFaculty(main);
        MainActivity.getFacility(main);
        idle();
        for (String c : cols) {
            // d1 moves to position 9, behind d2, and d0 is deleted, leaving d2 then d1 in every
            // list.
            put(c, "d1", "id", "d1", "position", 9);
            FirebaseFirestore.getInstance().collection(c).document("d0").delete();
        }
        idle();
        List<String> seen = new ArrayList<>();
        for (List<?> list : Arrays.asList(MainActivity.videoList, MainActivity.paperList, MainActivity.bookList,
                MainActivity.facultyList, MainActivity.facilityList)) {
            // The five lists hold different model types, so getId is called by reflection.
            for (Object o : list) seen.add((String) o.getClass().getMethod("getId").invoke(o));
        }
        assertEquals("[d2, d1, d2, d1, d2, d1, d2, d1, d2, d1]", seen.toString());
        seen.clear();
        for (Intent i : shadowOf(app).getBroadcastIntents()) seen.add(i.getAction());
        // Each collection sends a broadcast whose action is its name in lower case.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("video", "paper", "textbook", "faculty", "facility")));
    }

    @Test
    public void liveListsNeitherCrashNorDoubleRowsOnceMainIsRecreated() throws Exception {
        signIn(today());
        // Built directly so recreate() can be called on it, and added to started so tearDown
        // destroys it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        main = controller.get();
        // This loader is tied to the first instance, which recreate then destroys.
        MainActivity.getVideo(main);
        open(R.id.nav_faculty);
        // Replaces the activity after the old instance set up the video loader and the faculty
        // screen.
        main = controller.recreate().get();
        idle();
        put("Video", "v", "id", "v", "position", 1);
        put("Faculty", "a", "id", "a", "name", "Asha", "position", 1);
        idle();
        // Exactly one Asha row: writes to both collections after recreation must not crash, and
        // the faculty row must not appear twice.
        assertEquals("Asha", col(R.id.title));
    }

    @Test
    public void staticScreensShowCoursesAboutAndContact() throws Exception {
        open(R.id.nav_course);
        // Standards 11 and 12 carry the stream line below their title.
        String eleven = "\n( Arts , Commarce , Science )";
        assertEquals("Standard-6, Standard-7, Standard-8, Standard-9, Standard-10, Standard-11" + eleven + ", Standard-12" + eleven,
                col(R.id.course_title));
        String[] picked = {null};
        // A two-row AdapterCourse whose callback records the clicked position and title, so its
        // click wiring is checked apart from the screen's own list.
        list().setAdapter(new AdapterCourse(main, Arrays.asList("Standard-6", "Standard-7"), (pos, title) -> picked[0] = pos + " " + title));
        rows(list()).get(1).performClick();
        assertEquals("1 Standard-7", picked[0]);
        open(R.id.nav_about);
        assertTrue(texts(screen()).contains(main.getString(R.string.about_text)));
        open(R.id.nav_share);
        // Share launches a chooser; the intent it wraps is read from its EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Runs of whitespace collapse to single spaces, so screen text and share text compare
        // regardless of line breaks.
        String share = send.getStringExtra(Intent.EXTRA_TEXT).replaceAll("\\s+", " ");
        String[] titles = {"Contact", "Admission", "Recruitment"};
        int[] ids = {R.id.nav_contact, R.id.nav_registration, R.id.nav_requirment};
        for (int i = 0; i < ids.length; i++) {
            open(ids[i]);
            String shown = texts(screen()).trim();
            assertEquals(titles[i], title());
            // Each screen's text must contain the town text and must also appear within the share
            // text.
            assertTrue(shown, shown.contains("Sample Town") && share.contains(shown));
        }
    }
}
