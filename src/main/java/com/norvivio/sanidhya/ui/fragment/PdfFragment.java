/*
 * Shows one PDF as vertically swiped pages and caches the file in the app's files directory as
 * PDF/<id>.pdf. The ID, URL and TITLE arguments are required: the id names the cache file and the
 * URL is fetched by the OpenUrl task when no usable cached copy exists. A progress dialog stays up
 * from the start of init until a cached copy opens or the download ends.
 */
package com.norvivio.sanidhya.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.norvivio.sanidhya.R;
import com.norvivio.sanidhya.extra.VerticalViewPager;

import es.dmoral.toasty.Toasty;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfFragment extends Fragment {

    BasePDFPagerAdapter adapter;
    VerticalViewPager pdfViewPager;
    /**
     * The cached file, which both the reader and the download task use.
     */
    File pdf;
    /**
     * The cache directory that holds every downloaded PDF.
     */
    File file;

    String url;
    String id;
    String title;

    ProgressDialog progressDialog;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        return inflater.inflate(R.layout.fragment_pdf, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private void init(View v) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...!");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // getArguments must be non-null with these keys; PaperFragment and NotificationFragment
        // both supply ID, URL and TITLE.
        id = getArguments().getString("ID");
        url = getArguments().getString("URL");
        title = getArguments().getString("TITLE");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);

        pdfViewPager = v.findViewById(R.id.pdfViewPager);
        file = new File(context.getFilesDir(), "PDF");
        pdf = new File(file, id + ".pdf");

        // mkdir makes only this one level, which is enough because getFilesDir already exists.
        if (!file.exists())
            file.mkdir();

        // Use the cached copy if it opens with pages, otherwise download it again
        if (pdf.exists()) {
            try {
                adapter = new PDFPagerAdapter(context, pdf.getPath());
                // An adapter with zero pages means the cached file did not read as a PDF, so it is
                // discarded and fetched again.
                if (adapter.getCount() == 0) {
                    pdf.delete();
                    new PdfFragment.OpenUrl().execute(url);
                } else {
                    progressDialog.dismiss();
                    pdfViewPager.setAdapter(adapter);
                }
            } catch (Exception e) {
                // Shown again because the try block may already have dismissed it before failing.
                progressDialog.show();
                pdf.delete();
                new PdfFragment.OpenUrl().execute(url);
            }
        } else
            new PdfFragment.OpenUrl().execute(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null while the first download is still running, or after it failed.
        if (adapter != null)
            adapter.close();
    }

    class OpenUrl extends AsyncTask<String, Void, InputStream> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected InputStream doInBackground(String... arg0) {

            InputStream inputStream = null;
            URL url;

            try {

                url = new URL(arg0[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                // Only a 200 response writes the file; any other status leaves inputStream null,
                // which onPostExecute treats as a failure.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                    pdf.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(pdf);
                    // Copies the body in 8 KB chunks until read returns no more bytes.
                    byte[] buffer = new byte[8192];

                    int bytesRead = 0;
                    while ((bytesRead = inputStream.read(buffer)) > 0)
                        fileOutputStream.write(buffer, 0, bytesRead);

                    fileOutputStream.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                return null;
            }

            // The stream is already closed by this point and is returned only as a non-null sign
            // that the file was written.
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            progressDialog.dismiss();
            // Null after a failed download or a status other than 200; a partly written file is
            // removed so it is not opened now or taken as the cached copy later.
            if (inputStream == null) {
                pdf.delete();
                Toasty.error(context, "Download failed, Please try again").show();
                return;
            }
            // Runs on the main thread after the file is complete, so the pager opens the freshly
            // written copy.
            adapter = new PDFPagerAdapter(context, pdf.getPath());
            pdfViewPager.setAdapter(adapter);
        }
    }

}
