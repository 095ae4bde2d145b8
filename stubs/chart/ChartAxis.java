// Stand-in for the chart library's YAxis under the invented name one screen uses (chart.ChartAxis).
package chart;

public class ChartAxis extends r4.i_2 {
}
