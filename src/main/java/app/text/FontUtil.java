/*
 * Applies one typeface, loaded from an asset path, to every TextView in a view tree. applyFont
 * gets the typeface from a static cache keyed by path, so each font file is loaded at most once
 * per process, and then setTypeface walks the tree depth-first. A null root or context makes the
 * call do nothing. setFont and apply only forward to applyFont.
 */
package app.text;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/** Sets the app's font (an asset path such as "fonts/Kelson Sans Regular.ttf") on every text view under a view. */
public class FontUtil {

    /**
     * Process-wide cache keyed by asset path; it is not synchronized and entries are never
     * removed.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    private static Typeface getTypeface(Context context, String assetPath) {
        Typeface typeface = TYPEFACES.get(assetPath);
        // A path seen before reuses the cached Typeface, so later calls with the same path skip
        // reading the asset.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            TYPEFACES.put(assetPath, typeface);
        }
        return typeface;
    }

    public static void applyFont(View root, Context context, String assetPath) {
        if (root == null || context == null) {
            return;
        }
        setTypeface(root, getTypeface(context, assetPath));
    }

    private static void setTypeface(View view, Typeface typeface) {
        // Button, EditText and other TextView subclasses match here too; a view that is neither a
        // TextView nor a ViewGroup is left as it is.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Keeps the bold/italic style the layout gave the view.
            Typeface old = textView.getTypeface();
            // A view that has no typeface set gets NORMAL style.
            textView.setTypeface(typeface, old != null ? old.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion reaches nested groups at any depth, so a whole screen is covered by one
            // call on its root.
            for (int i = 0; i < group.getChildCount(); i++) {
                setTypeface(group.getChildAt(i), typeface);
            }
        }
    }

    public static void setFont(View root, Context context, String assetPath) { applyFont(root, context, assetPath); }
    public static void apply(View root, Context context, String assetPath) { applyFont(root, context, assetPath); }
}
