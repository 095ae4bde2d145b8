/*
 * Shows a focusable popup centred above an anchor view, placing it with the content size measured
 * once in the constructor.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 自定义位置的对话框菜单
 */
public class AnchoredPopupWindow extends PopupWindow {
    private int height;
    private int width;

    public AnchoredPopupWindow(Activity context, View view) {
        super(context);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        //set width and height
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);

        //get the width and height
        view.measure(0, 0);//then view can get the right value
        // The size is cached before the popup is ever shown, so later changes to the content's
        // size do not move it.
        height = view.getMeasuredHeight();
        width = view.getMeasuredWidth();
    }

    public void showAnchored(final View v, final int offsetX, final int offsetY){
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Example: anchor at x=100 and 40 wide, popup 60 wide, offsetX 0 gives x = 100 + 20 - 30 =
        // 90, centring the popup on the anchor; y subtracts the popup height, the anchor height
        // and offsetY from the anchor's top.
        showAtLocation(v, 0, location[0] + v.getWidth()/2 - width/2 - offsetX, location[1] - height - v.getHeight() - offsetY);
    }
}
