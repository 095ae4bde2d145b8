// Stand-in for the chart library's IBarDataSet under the invented name one screen uses (chartdata.ChartSet).
package chartdata;

public interface ChartSet extends s4.f_2 {
}
