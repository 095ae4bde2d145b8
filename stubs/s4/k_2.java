// Stand-in for the chart library's LineData under the scrambled name the app uses (s4.k_2).
package s4;

import com.github.mikephil.charting.data.LineData;

import java.util.List;

public class k_2 extends LineData {
    public k_2(List<? extends l_2> dataSets) {
        super(dataSets);
    }
}
