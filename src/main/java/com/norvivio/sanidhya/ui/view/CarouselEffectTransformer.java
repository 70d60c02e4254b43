/*
 * Shrinks each ViewPager page according to how far its center is from the pager's center, and
 * shifts it toward the middle, which gives a carousel look. Elevation follows the scale, so the
 * most centered page draws on top.
 */
package com.norvivio.sanidhya.ui.view;

import android.content.Context;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class CarouselEffectTransformer implements ViewPager.PageTransformer {

    // The item can translate max value(pixel)
    private int maxTranslateOffsetX;
    private ViewPager viewPager;

    public CarouselEffectTransformer(Context context) {
        // The largest shift is 180dp, turned into pixels once for the screen density.
        this.maxTranslateOffsetX = dp2px(context, 180);
    }

    @Override
    public void transformPage(View page, float position) {

        if (viewPager == null) {
            // The pager is cached from the parent of the first page that is transformed.
            viewPager = (ViewPager) page.getParent();
        }

        int leftInScreen = page.getLeft() - viewPager.getScrollX();
        int centerXInViewPager = leftInScreen + (page.getMeasuredWidth() / 2);
        int offsetX = centerXInViewPager - viewPager.getMeasuredWidth() / 2;
        // Change the pager size
        float offsetRate = offsetX * 0.05f / viewPager.getMeasuredWidth();
        float scaleFactor = 1 - Math.abs(offsetRate);
        if (scaleFactor > 0) {
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
            page.setTranslationX(-maxTranslateOffsetX * offsetRate);
        }
        ViewCompat.setElevation(page, scaleFactor);
    }


    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values.
        return (int) (dp * scale + 0.5f);
    }
}
