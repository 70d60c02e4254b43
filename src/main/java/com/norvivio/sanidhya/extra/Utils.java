/*
 * Small helpers shared by the list adapters.
 */
package com.norvivio.sanidhya.extra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Utils {
    /**
     * Light row colours, taken in turn by position, so dark text stays readable on each of them.
     */
    private static final int[] COLORS = {
            0xFFE3F2FD, 0xFFE8F5E9, 0xFFFFF3E0, 0xFFFCE4EC, 0xFFF3E5F5, 0xFFE0F7FA
    };

    public static Drawable getDrawable(Context context, int position) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(COLORS[Math.abs(position) % COLORS.length]);
        drawable.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
