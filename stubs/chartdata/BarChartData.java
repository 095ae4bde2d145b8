// Stand-in for the chart library's BarData under the invented name one screen uses (chartdata.BarChartData).
package chartdata;

import java.util.List;

public class BarChartData extends s4.a_2 {
    public BarChartData(List<? extends ChartSet> dataSets) {
        super(dataSets);
    }
}
