// Stand-in for the chart library's XAxis under the scrambled name the app uses (r4.h_2): it adds the
// label position (R = setPosition, a_2 = XAxisPosition).
package r4;

import com.github.mikephil.charting.components.XAxis;

public class h_2 extends XAxis {

    /** XAxisPosition */
    public enum a_2 {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    protected a_2 position = a_2.TOP;

    /** setPosition */
    public void R(a_2 position) {
        this.position = position;
    }

    public a_2 getPosition() {
        return position;
    }
}
