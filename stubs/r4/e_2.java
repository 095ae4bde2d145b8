// Stand-in for the chart library's Legend under the scrambled name the app uses (r4.e_2):
// M/K/L set the vertical/horizontal alignment and orientation, H drawInside, J form size, N x space.
package r4;

import com.github.mikephil.charting.components.ComponentBase;

public class e_2 extends ComponentBase {

    /** LegendVerticalAlignment */
    public enum g_2 { TOP, CENTER, BOTTOM }

    /** LegendHorizontalAlignment */
    public enum d_2 { LEFT, CENTER, RIGHT }

    /** LegendOrientation */
    public enum e_3 { HORIZONTAL, VERTICAL }

    protected g_2 verticalAlignment = g_2.BOTTOM;
    protected d_2 horizontalAlignment = d_2.LEFT;
    protected e_3 orientation = e_3.HORIZONTAL;
    protected boolean drawInside = false;
    protected float formSize = 8f;
    protected float xEntrySpace = 6f;

    public void M(g_2 alignment) {
        this.verticalAlignment = alignment;
    }

    public void K(d_2 alignment) {
        this.horizontalAlignment = alignment;
    }

    public void L(e_3 orientation) {
        this.orientation = orientation;
    }

    public void H(boolean inside) {
        this.drawInside = inside;
    }

    public void J(float size) {
        this.formSize = size;
    }

    public void N(float space) {
        this.xEntrySpace = space;
    }

    public g_2 getVerticalAlignment() {
        return verticalAlignment;
    }

    public d_2 getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public e_3 getOrientation() {
        return orientation;
    }

    public float getFormSize() {
        return formSize;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }
}
