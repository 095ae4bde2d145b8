// Stand-in for the chart library's BarEntry under the scrambled name the app uses (s4.c_2).
package s4;

import chartdata.ChartPoint;

public class c_2 extends ChartPoint {
    public c_2(float x, float y) {
        super(x, y);
    }
}
