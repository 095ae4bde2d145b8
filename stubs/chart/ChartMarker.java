// Stand-in for the chart library's marker under the invented name one screen uses (chart.ChartMarker).
package chart;

public interface ChartMarker extends r4.g_2 {
}
