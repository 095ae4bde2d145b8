/*
 * Draws a horizontal row of outlined white dots, 50 px above the bottom edge, with the dot at the
 * selected index filled in.
 */
package com.app.owon.hvac.PCT512;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one dot per page, the selected page's dot is filled.
 */

public class PCT512MainViewpageCircle extends View {


    private int dotRadius = 16;



    private int dotCount = 2;


    private int selectedIndex = 0;


    private int dotSpacing = 70;
    private Paint paint ;

    public PCT512MainViewpageCircle(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PCT512MainViewpageCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
    }




    /**
     * Redraws with the given dot filled; an index outside 0 to dotCount - 1 leaves every dot
     * outlined.
     */
    public void setSelectedIndex(int index){
        this.selectedIndex = index;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // x of the first dot, chosen so the row is centred: a width of 300 with two dots 70 apart
        // gives (300 - 70) / 2 = 115, placing the dots at 115 and 185 around the middle, 150.
        int cx = (viewWidth - (dotCount-1)*dotSpacing)/2;
        for (int i = 0; i < dotCount; i++){
            if (selectedIndex == i){
                // reset clears the stroke style left over from an earlier dot, so the selected dot
                // is drawn filled.
                paint.reset();
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx+i*dotSpacing, viewHeight-50, dotRadius, paint);
            }else {
                paint.reset();
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(3);
                paint.setStyle(Style.STROKE);
                canvas.drawCircle(cx+i*dotSpacing, viewHeight-50, dotRadius, paint);
            }
        }
    }
}
