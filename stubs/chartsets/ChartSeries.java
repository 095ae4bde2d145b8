// Stand-in for the chart library's data set interface under the invented name the app's renderers use
// (chartsets.ChartSeries): the entries of one series by index.
package chartsets;

import com.github.mikephil.charting.data.Entry;

public interface ChartSeries {
    int getEntryCount();

    Entry getEntryForIndex(int index);
}
