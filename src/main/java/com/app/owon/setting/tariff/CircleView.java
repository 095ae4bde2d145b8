/*
 * Draws a filled antialiased circle of radius size, centred at (size, size), in a view measured to
 * exactly 2 times size square whatever the parent asks. Defaults are white and 5 dp; setColor and
 * setSize only store values, which apply on the next draw or measure.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.app.smartowon.R;

import app.text.DensityUtil;

public class CircleView extends View {
    private float size;
    private int color;
    private Context context;

    public CircleView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        this.context = context;
        setupDefaults();
    }

    private void setupDefaults(){
        color = context.getResources().getColor(R.color.white);
        size = DensityUtil.dpToPx(context,5.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(size);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.drawCircle(size,size,size,paint);
        canvas.save();
        canvas.restore();
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cast binds before the multiply, so a size of 7.5 px gives 7*2 = 14 px per side.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)size*2,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int)size*2,MeasureSpec.EXACTLY));
    }

    public void setColor(int color){
        this.color = color;
    }

    public void setSize(float size){
        this.size = size;
    }
}
