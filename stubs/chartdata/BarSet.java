// Stand-in for the chart library's BarDataSet under the invented name one screen uses (chartdata.BarSet).
package chartdata;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class BarSet extends s4.b_2 implements ChartSet {
    public BarSet(List<? extends Entry> entries, String label) {
        super(entries, label);
    }
}
