// Stand-in for the chart library's IBarDataSet under the scrambled name the app uses (s4.f_2),
// with the setters the callers use on it: p0 colour, q0 icons, r0 values.
package s4;

public interface f_2 {
    void p0(int color);

    void q0(boolean draw);

    void r0(boolean draw);
}
