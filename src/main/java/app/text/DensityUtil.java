package app.text;

import android.content.Context;
import android.util.DisplayMetrics;

/** Converts density-independent sizes to pixels for the screen the context shows on. */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** dp to px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getDisplayMetrics(context).density;
        return (int) (dpValue * scale + (dpValue < 0 ? -0.5f : 0.5f));
    }

    public static int dpToPx(Context context, float dpValue) { return dip2px(context, dpValue); }
    public static int dp2px(Context context, float dpValue) { return dip2px(context, dpValue); }
    public static int toPixels(Context context, float dpValue) { return dip2px(context, dpValue); }
    public static int dipToPx(Context context, float dpValue) { return dip2px(context, dpValue); }
}
