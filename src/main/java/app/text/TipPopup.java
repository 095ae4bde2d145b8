/*
 * Builds a PopupWindow from helper_dialog_layout and places it near an anchor view. createPopup
 * does all inflation and setup, leaving the content invisible; each public method then shows the
 * window its own way: at screen coordinates above the anchor, as a drop-down or at absolute
 * coordinates, as a drop-down after a post, or centred under the anchor within a given width.
 * Placements that depend on the bubble's size show it first and reposition it in a posted
 * Runnable, because the content is only measured once the window has been laid out.
 */
package app.text;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.smartowon.R;

/**
 * Shows a tip bubble with one arrow and one face icon. The inflated view lives in a static field;
 * delayed callbacks take the view from their own popup.
 */
public abstract class TipPopup {
    /**
     * showDropDown and showDropDownDelayed make this field visible straight after createPopup,
     * relying on it still being the view that call inflated.
     */
    private static View contentView;

    /**
     * UP_ values show one u_ arrow and give the message block a -3 dp top margin, DOWN_ values one
     * d_ arrow and a -2 dp bottom margin; NONE shows no arrow and keeps the inflated margins.
     */
    public enum TipPosition {
        UP_LEFT, UP_MIDDLE, UP_RIGHT,
        DOWN_LEFT, DOWN_MIDDLE, DOWN_RIGHT,
        NONE
    }

    //创建PopupWindow
    private static PopupWindow createPopup(
            Context context, String text, TipPosition pos, boolean leftFace, boolean touchable)
    {
        // Each call replaces contentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.helper_dialog_layout, null);
        View upLeftArrow = contentView.findViewById(R.id.u_l_arrow_iv);
        View upMiddleArrow = contentView.findViewById(R.id.u_m_arrow_iv);
        View upRightArrow = contentView.findViewById(R.id.u_r_arrow_iv);
        View downLeftArrow = contentView.findViewById(R.id.d_l_arrow_iv);
        View downMiddleArrow = contentView.findViewById(R.id.d_m_arrow_iv);
        View downRightArrow = contentView.findViewById(R.id.d_r_arrow_iv);
        View leftFaceIv = contentView.findViewById(R.id.left_face_iv);
        View rightFaceIv = contentView.findViewById(R.id.right_face_iv);
        View messageBlock = contentView.findViewById(R.id.message_block);

        // Everything starts hidden so that at most one arrow and exactly one face end up visible,
        // whatever the layout declares.
        upLeftArrow.setVisibility(View.GONE);
        upMiddleArrow.setVisibility(View.GONE);
        upRightArrow.setVisibility(View.GONE);
        downLeftArrow.setVisibility(View.GONE);
        downMiddleArrow.setVisibility(View.GONE);
        downRightArrow.setVisibility(View.GONE);
        leftFaceIv.setVisibility(View.GONE);
        rightFaceIv.setVisibility(View.GONE);

        // The message block's parent must be a RelativeLayout or this cast throws; the params are
        // changed in place before the window is shown.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)messageBlock.getLayoutParams();

        switch (pos) {
            case UP_LEFT:
                layoutParams.setMargins(0, DensityUtil.dipToPx(context, -3.0F), 0, 0);
                upLeftArrow.setVisibility(View.VISIBLE);
                break;
            case UP_MIDDLE:
                layoutParams.setMargins(0, DensityUtil.dipToPx(context, -3.0F), 0, 0);
                upMiddleArrow.setVisibility(View.VISIBLE);
                break;
            case UP_RIGHT:
                layoutParams.setMargins(0, DensityUtil.dipToPx(context, -3.0F), 0, 0);
                upRightArrow.setVisibility(View.VISIBLE);
                break;
            case DOWN_LEFT:
                layoutParams.setMargins(0, 0, 0, DensityUtil.dipToPx(context, -2.0F));
                downLeftArrow.setVisibility(View.VISIBLE);
                break;
            case DOWN_MIDDLE:
                layoutParams.setMargins(0, 0, 0, DensityUtil.dipToPx(context, -2.0F));
                downMiddleArrow.setVisibility(View.VISIBLE);
                break;
            case DOWN_RIGHT:
                layoutParams.setMargins(0, 0, 0, DensityUtil.dipToPx(context, -2.0F));
                downRightArrow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        if(leftFace) {
            leftFaceIv.setVisibility(View.VISIBLE);
        }
        else {
            rightFaceIv.setVisibility(View.VISIBLE);
        }

        TextView tv = (TextView) contentView.findViewById(R.id.message_tv);
        tv.setText(text);
        // Starts invisible so a window can be placed and measured before it is seen; the show
        // methods that need no measuring reveal it themselves.
        contentView.setVisibility(View.INVISIBLE);

        PopupWindow w=new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        w.setOutsideTouchable(touchable);
        w.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        w.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return w;
    }

    public static void showAboveView(
            Context context, String text, TipPosition pos, boolean leftFace, final View aboveView,
            final int xOff, final int yOff, boolean touchable)
    {
        final PopupWindow w = createPopup(context, text, pos, leftFace, touchable);

        final int[] location = new int[2];
        aboveView.getLocationOnScreen(location);
        // Shown first at x 0 and the anchor's top edge, still invisible, so the content gets a
        // height.
        w.showAtLocation(aboveView, Gravity.NO_GRAVITY,
                0,
                location[1]);

        aboveView.postDelayed(new Runnable() {
            @Override
            public void run() {
                w.getContentView().setVisibility(View.VISIBLE);
                                // Lifts the bubble by its own height to sit above the anchor:
                                // anchor top 400, height 120 and yOff 10 give y = 290.
                                w.update(location[0],
                        location[1] - w.getContentView().getHeight() + yOff,
                        w.getWidth(), w.getHeight());
            }
        }, 50);

    }

    public static void showDropDown(
            Context context, String text, TipPosition pos, boolean leftFace,
            final View anchor, final int xOff, final int yOff, final boolean asDropDown, boolean touchable)
    {
        PopupWindow w = createPopup(context, text, pos, leftFace, touchable);
        contentView.setVisibility(View.VISIBLE);

        if(asDropDown) {
            // A drop-down is offset from the anchor's lower-left corner; otherwise xOff and yOff
            // are coordinates from the top-left of the anchor's window.
            w.showAsDropDown(anchor, xOff, yOff);
        }
        else {
            w.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff);
        }
    }

    public static void showDropDownDelayed(
            Context context, String text, TipPosition pos, boolean leftFace,
            final View anchor, final int xOff, final int yOff, final int delay, boolean touchable)
    {
        final PopupWindow w = createPopup(context, text, pos, leftFace, touchable);
        contentView.setVisibility(View.VISIBLE);

        // The drop-down is posted for 50 ms after the call, with the content already made visible.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                w.showAsDropDown(anchor, xOff, yOff);
            }
        }, 50);
    }

    public static PopupWindow showAdaptive(
            Context context, String text, TipPosition pos, boolean leftFace,
            final View anchor, final int yOff, final int width, boolean touchable)
    {
        final PopupWindow w = createPopup(context, text, pos, leftFace, touchable);

        // Shown at 0,0 so the content is laid out; the Runnable below reads its width after that
        // pass.
        w.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        contentView.setVisibility(View.INVISIBLE);

        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Narrower than width: centred in it, so width 1080 and content 600 give x = 240,
                // and placed yOff below the anchor's bottom edge.
                if(w.getContentView().getWidth() < width) {
                    w.getContentView().setVisibility(View.VISIBLE);
                    Log.i("test", "w.getWidth()"+w.getContentView().getWidth()+"width"+width);
                    int xOff = (width - w.getContentView().getWidth()) / 2;
                    w.update(xOff,
                            location[1] + anchor.getHeight() + yOff,
                            w.getWidth(), w.getHeight());
                }
                else {
                    // Already showing, so it is moved below the anchor rather than shown again.
                    w.getContentView().setVisibility(View.VISIBLE);
                    // Passing -1 keeps the current width and height.
                    w.update(anchor, 0, yOff, -1, -1);
                }
            }
        }, 0);

        return w;
    }
}
