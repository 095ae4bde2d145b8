/*
 * Shows short messages as toasts through a single static Toast slot. Each show cancels whatever
 * toast the slot holds, then stores and shows the new one, so rapid calls replace each other
 * instead of queueing. Text and resource-id calls end in show(Context, CharSequence, int), while
 * showToast with a background and colour builds its own centred TextView. The one-line methods at
 * the end only choose LENGTH_SHORT or LENGTH_LONG and forward. A null context makes every show
 * call do nothing.
 */
package app.text;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the app's short messages as a toast. One toast is kept, so a new message replaces the one on screen
 * (and {@link #cancelToast()} takes it away). The many names below are the ones the screens call it by.
 */
public class ToastUtil {

    /**
     * Only the last toast created is reachable here; cancelToast sets it back to null.
     */
    private static Toast toast;

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used when there is one, so the toast does not reference the
        // calling activity; the caller's context is the fallback when getApplicationContext
        // returns null.
        toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, duration);
        toast.show();
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // getText keeps any styling in the string resource; an unknown id makes Resources throw
        // NotFoundException.
        show(context, context.getText(resId), duration);
    }

    /** The message on the given background, in the given text colour. */
    public static void showToast(Context context, int resId, int backgroundRes, int textColor) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The view is built in code, so no layout is needed: backgroundRes is a drawable or colour
        // resource id, while textColor is a colour value, not a resource id.
        TextView view = new TextView(app);
        view.setText(resId);
        view.setBackgroundResource(backgroundRes);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        // Padding is 12 dp across and 6 dp down: on a density-2.0 screen dip2px returns 24, giving
        // 24, 12, 24, 12 px.
        int pad = DensityUtil.dip2px(app, 12);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        toast = new Toast(app);
        toast.setView(view);
        // This custom variant is always short.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Hides and forgets the current toast; with no toast held it does nothing.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Most methods below call this overload, which uses LENGTH_SHORT.
     */
    public static void show(Context context, CharSequence text) { show(context, text, Toast.LENGTH_SHORT); }
    public static void show(Context context, int resId) { show(context, resId, Toast.LENGTH_SHORT); }

    public static void showToast(Context context, CharSequence text) { show(context, text); }
    public static void showToast(Context context, int resId) { show(context, resId); }
    public static void showText(Context context, CharSequence text) { show(context, text); }
    public static void showText(Context context, int resId) { show(context, resId); }
    public static void showMessage(Context context, CharSequence text) { show(context, text); }
    public static void showMessage(Context context, int resId) { show(context, resId); }
    public static void showTextToast(Context context, CharSequence text) { show(context, text); }
    public static void showTextToast(Context context, int resId) { show(context, resId); }
    public static void showResToast(Context context, int resId) { show(context, resId); }
    public static void showResToast(Context context, CharSequence text) { show(context, text); }
    public static void showMessageRes(Context context, int resId) { show(context, resId); }
    public static void showMessageRes(Context context, CharSequence text) { show(context, text); }
    public static void showToastRes(Context context, int resId) { show(context, resId); }
    public static void showToastRes(Context context, CharSequence text) { show(context, text); }
    public static void showTextRes(Context context, int resId) { show(context, resId); }
    public static void showTextRes(Context context, CharSequence text) { show(context, text); }
    public static void showToastText(Context context, CharSequence text) { show(context, text); }
    public static void showToastText(Context context, int resId) { show(context, resId); }
    public static void showRes(Context context, int resId) { show(context, resId); }
    public static void showRes(Context context, CharSequence text) { show(context, text); }
    public static void showToastMessage(Context context, CharSequence text) { show(context, text); }
    public static void showToastMessage(Context context, int resId) { show(context, resId); }
    public static void showResource(Context context, int resId) { show(context, resId); }
    public static void showResource(Context context, CharSequence text) { show(context, text); }
    public static void showResText(Context context, int resId) { show(context, resId); }
    public static void showResText(Context context, CharSequence text) { show(context, text); }
    public static void showWarning(Context context, CharSequence text) { show(context, text); }
    public static void showWarning(Context context, int resId) { show(context, resId); }

    /**
     * Only these four methods forward LENGTH_LONG.
     */
    public static void showToastLong(Context context, CharSequence text) { show(context, text, Toast.LENGTH_LONG); }
    public static void showToastLong(Context context, int resId) { show(context, resId, Toast.LENGTH_LONG); }
    public static void showLong(Context context, CharSequence text) { show(context, text, Toast.LENGTH_LONG); }
    public static void showLong(Context context, int resId) { show(context, resId, Toast.LENGTH_LONG); }
}
