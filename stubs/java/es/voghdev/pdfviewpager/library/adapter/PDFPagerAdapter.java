// Stand-in for pdfviewpager (not served by any registry here): one ImageView per page of a PDF file, rendered with pdfbox-android when the page is shown; a missing or broken file has no pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends BasePDFPagerAdapter {
    private final Context context;
    private PDDocument document;
    private PDFRenderer renderer;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(context);
        }
        try {
            document = PDDocument.load(new File(pdfPath));
            renderer = new PDFRenderer(document);
        } catch (IOException e) {
            document = null;
        }
    }

    @Override
    public int getCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        try {
            page.setImageBitmap(renderer.renderImage(position));
        } catch (Exception | LinkageError e) {
            // A page that fails to render (e.g. pdfbox's font assets missing) stays blank.
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void close() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                // Nothing left to release.
            }
            document = null;
        }
    }
}
