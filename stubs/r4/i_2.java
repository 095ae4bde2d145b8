// Stand-in for the chart library's YAxis under the scrambled name the app uses (r4.i_2); all its
// members are those of the YAxis stand-in.
package r4;

import com.github.mikephil.charting.components.YAxis;

public class i_2 extends YAxis {
}
