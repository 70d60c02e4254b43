// Stand-in for pdfviewpager (not served by any registry here): a pager adapter over the pages of a PDF that must be closed when done.
package es.voghdev.pdfviewpager.library.adapter;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePDFPagerAdapter extends PagerAdapter {
    public abstract void close();
}
