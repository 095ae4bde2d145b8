// Stand-in for the chart library's axis value formatter under the scrambled name the app uses
// (t4.d_2): a(value, axis) gives the label of an axis value.
package t4;

public interface d_2 {
    String a(float value, r4.a_2 axis);
}
