// Stand-in for the chart library's IMarker (MPAndroidChart is not served): the view a chart draws
// over the highlighted value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    /** Called by the chart with the highlighted entry before drawing. */
    void refreshContent(Entry entry, Highlight highlight);

    MPPointF getOffset();

    /** Draws the marker with its anchor at (posX, posY) of the chart. */
    void draw(Canvas canvas, float posX, float posY);
}
