// Stand-in for the chart library's BarDataSet under the scrambled name the app uses (s4.b_2).
package s4;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class b_2 extends DataSet implements f_2 {
    public b_2(List<? extends Entry> entries, String label) {
        super(entries, label);
    }
}
