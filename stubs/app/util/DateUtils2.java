// Stand-in for the chart library's Highlight under the invented name the marker uses
// (app.util.DateUtils2): which value of which data set is highlighted.
package app.util;

public class DateUtils2 {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public DateUtils2(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
