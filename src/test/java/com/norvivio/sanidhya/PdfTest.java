/*
 * Exercises the PDF screen against a local HttpServer. The file named by the ID argument is
 * downloaded into PDF/<ID>.pdf under the app's files directory, reused on a later open, fetched
 * again when the cached copy cannot be read, and not kept after a failed download. hits counts
 * requests, so a load from the network can be told from a load from the cache. The server field
 * lets @After stop whichever server a test started. The file also checks that leaving the screen
 * mid-download does not crash and that VideoActivity loads the embed page for its id.
 */
package com.norvivio.sanidhya;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.norvivio.sanidhya.ui.activity.MainActivity;
import com.norvivio.sanidhya.ui.activity.VideoActivity;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PdfTest extends AppTest {
    private HttpServer server;
    /**
     * Incremented on the server's thread and read on the test thread only after each load has
     * completed.
     */
    private int hits;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void downloadsThePdfThenUsesTheCacheAndRefetchesABrokenCopy() throws Exception {
        MainActivity main = startMain(null);
        // PDFBox needs its resources loaded before a document can be built.
        PDFBoxResourceLoader.init(app);
        PDDocument doc = new PDDocument();
        // Three blank pages, so a pager count of 3 shows that the served file itself was read.
        for (int i = 0; i < 3; i++) doc.addPage(new PDPage());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        doc.close();
        byte[] bytes = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            hits++;
            // The content length is the exact byte count, so the client receives the whole file.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/a.pdf";

        assertEquals(3, pages(main, url));
        // The cache file is named after the ID argument p7, not after the URL.
        File cached = new File(app.getFilesDir(), "PDF/p7.pdf");
        assertArrayEquals(bytes, Files.readAllBytes(cached.toPath()));
        assertEquals(3, pages(main, url));
        // The second open read the cache, so there is still only one request.
        assertEquals(1, hits);
        // The cached copy is made unreadable; the next open must download again, seen as a second
        // hit, and still count 3 pages.
        Files.write(cached.toPath(), "garbage".getBytes());
        assertEquals(3, pages(main, url));
        assertEquals(2, hits);
    }

    @Test
    public void leavingThePdfScreenDuringTheDownloadDoesNotCrash() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            // Holds the reply until the test has left the screen, for at most 5 s, so the failure
            // arrives after the fragment is gone.
            try { answer.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        Bundle args = new Bundle();
        args.putString("URL", "http://localhost:" + server.getAddress().getPort() + "/b.pdf");
        args.putString("ID", "b");
        startMain(null);
        MainActivity.navController.navigate(R.id.nav_pdf, args);
        idle();
        // Leaves before the download answers, so the 404 later reaches a screen that no longer
        // exists.
        MainActivity.navController.navigateUp();
        idle();
        answer.countDown();
        assertEquals(R.id.nav_home, MainActivity.navController.getCurrentDestination().getId());
    }

    @Test
    public void aFailedDownloadShowsAnErrorAndKeepsNoFile() throws Exception {
        MainActivity main = startMain(null);
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        Bundle args = new Bundle();
        args.putString("ID", "f");
        args.putString("URL", "http://localhost:" + server.getAddress().getPort() + "/f.pdf");
        // First a 404, then no server at all.
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            MainActivity.navController.navigate(R.id.nav_pdf, args);
            // Toasts were reset above, so this waits for the failure toast of the current pass.
            await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Download failed, Please try again", ShadowToast.getTextOfLatestToast());
            // No adapter means the pager never showed a document.
            assertNull(((ViewPager) main.findViewById(R.id.pdfViewPager)).getAdapter());
            assertFalse(new File(app.getFilesDir(), "PDF/f.pdf").exists());
            MainActivity.navController.popBackStack();
            // Stopping the server after the first pass turns the second attempt into a connection
            // failure instead of a 404; @After stops it once more.
            server.stop(0);
        }
    }

    @Test
    public void videoActivityPlaysTheIdsVideo() throws Exception {
        startMain(null);
        VideoActivity video = start(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("id", "dQw4w9"));
        WebView web = video.findViewById(R.id.webView);
        // The id extra is appended unchanged to the embed path.
        assertEquals("https://www.youtube.com/embed/dQw4w9", shadowOf(web).getLastLoadedUrl());
    }

    private static int pages(MainActivity main, String url) throws Exception {
        Bundle args = new Bundle();
        // ID p7 names the cache file, so every call in the first test shares the same file.
        args.putString("ID", "p7");
        args.putString("URL", url);
        args.putString("TITLE", "Maths");
        MainActivity.navController.navigate(R.id.nav_pdf, args);
        idle();
        // Waits up to 10 s for the pager's adapter; the page count comes from the loaded document.
        return awaitPdf(main).getAdapter().getCount();
    }
}
