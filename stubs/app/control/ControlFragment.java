// Stand-in for the chart library's MPPointF under the invented name the marker uses
// (app.control.ControlFragment): a point or offset in pixels.
package app.control;

public class ControlFragment {
    public float x;
    public float y;

    public ControlFragment(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
