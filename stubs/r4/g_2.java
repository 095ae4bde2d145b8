// Stand-in for the chart library's marker (IMarker / MarkerView) under the scrambled name the app
// uses (r4.g_2): the view a chart draws over the highlighted value.
package r4;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarLineChartBase;

import app.control.ControlFragment;
import app.model.DataEntry;
import app.util.DateUtils2;

public interface g_2 {

    void setChartView(BarLineChartBase chart);

    /** refreshContent: called by the chart with the highlighted entry before drawing */
    void bindData(DataEntry entry, DateUtils2 highlight);

    ControlFragment getOffset();

    /** Draws the marker with its anchor at (posX, posY) of the chart. */
    void draw(Canvas canvas, float posX, float posY);
}
