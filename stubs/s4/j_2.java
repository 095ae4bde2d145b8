// Stand-in for the chart library's Entry under the scrambled name the app uses (s4.j_2).
package s4;

import com.github.mikephil.charting.data.Entry;

public class j_2 extends Entry {
    public j_2(float x, float y) {
        super(x, y);
    }
}
