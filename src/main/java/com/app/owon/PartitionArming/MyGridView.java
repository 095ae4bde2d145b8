package com.app.owon.PartitionArming;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only a WRAP_CONTENT height is overridden. MAX_VALUE >> 2 is the largest size that fits,
        // because a measure spec keeps its mode in the top two bits.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            // Let the grid grow to show all rows, e.g. inside a scrolling parent
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
