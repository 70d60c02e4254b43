/*
 * Checks CarouselEffectTransformer on a three-page ViewPager, 1000 px wide with a 200 px page
 * margin, placed in a bare activity. The centred page must keep scale 1 and stay unshifted, while
 * the page after it must shrink and move toward the centre by amounts derived from its distance.
 */
package com.norvivio.sanidhya;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvivio.sanidhya.ui.view.CarouselEffectTransformer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CarouselTest extends AppTest {

    @Test
    public void centredPageKeepsItsSizeAndTheNextShrinksTowardTheCentre() {
        ViewPager pager = new ViewPager(app);
        pager.setPageTransformer(false, new CarouselEffectTransformer(app));
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(@NonNull View v, @NonNull Object o) { return v == o; }
            @NonNull public Object instantiateItem(@NonNull ViewGroup c, int i) { View v = new View(app); c.addView(v); return v; }
        });
        pager.setPageMargin(200);
        FrameLayout root = new FrameLayout(app);
        // A fixed size makes the pager's width, and so the offset rate, independent of the screen.
        root.addView(pager, new FrameLayout.LayoutParams(1000, 500));
        start(Activity.class, null).setContentView(root);
        idle();
        View centred = pager.getChildAt(0), next = pager.getChildAt(1);
        assertEquals(1000, pager.getWidth());
        assertEquals(1f, centred.getScaleX(), 1e-6);
        assertEquals(0f, centred.getTranslationX(), 1e-6);
        // Its centre is 1200 px (width + margin) off: offsetRate = 1200 * 0.05 / 1000.
        int max = (int) (180 * app.getResources().getDisplayMetrics().density + 0.5f);
        assertEquals(0.94f, next.getScaleY(), 1e-6);
        assertEquals(-max * 0.06f, next.getTranslationX(), 1e-3);
    }
}
