// Stand-in for the chart library's BarData under the scrambled name the app uses (s4.a_2):
// r/s/t/u set draw-values, value colour, size and typeface for all sets, w the bar width in x units.
package s4;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

import java.util.List;

public class a_2 extends ChartData {
    protected float barWidth = 0.85f;

    public a_2(List<?> dataSets) {
        super(dataSets);
    }

    public void r(boolean draw) {
        for (DataSet set : dataSets) set.r0(draw);
    }

    public void s(int color) {
        this.valueTextColor = color;
    }

    public void t(float size) {
        this.valueTextSize = size;
    }

    public void u(Typeface tf) {
        this.valueTypeface = tf;
    }

    public void w(float width) {
        this.barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }
}
