// Stand-in for the chart library's LineDataSet under the scrambled name the app uses (s4.l_2).
package s4;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class l_2 extends LineDataSet {
    public l_2(List<? extends Entry> entries, String label) {
        super(entries, label);
    }
}
