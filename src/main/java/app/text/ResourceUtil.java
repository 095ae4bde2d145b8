/*
 * Maps a resource name to its array or drawable id in the app's own package; getIdentifier gives 0
 * when none matches.
 */
package app.text;

import android.content.Context;

public abstract class ResourceUtil {
    public static int getArrayId(Context context, String value) {
        return context.getResources().getIdentifier(value, "array", context.getPackageName());
    }

    public static int getDrawableId(Context context, String value) {
        return context.getResources().getIdentifier(value, "drawable", context.getPackageName());
    }
}
