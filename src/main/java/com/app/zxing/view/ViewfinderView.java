package com.app.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.app.smartowon.R;

/**
 * Overlay over the scanner's preview: darkens all but a centred square, frames the square and
 * writes below it what to scan (setTextview: 0 and 3 the account look-up, 1 and 2 a gateway).
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textview;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextview(int textview) {
        this.textview = textview;
    }

    /** Drops any frozen picture of the last code read, so the live overlay shows again. */
    public void clearResultBitmap() {
        invalidate();
    }

    /** The square the code should be held in: 3/5 of the shorter side, centred. */
    public Rect getFramingRect() {
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public String getHintText() {
        int id = (textview == 1 || textview == 2) ? R.string.qr_hint_gateway : R.string.qr_hint_account;
        return getContext().getString(id);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Rect frame = getFramingRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.parseColor("#0195ff"));
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        String hint = getHintText();
        canvas.drawText(hint, (width - paint.measureText(hint)) / 2, frame.bottom + paint.getTextSize() * 2, paint);
    }
}
