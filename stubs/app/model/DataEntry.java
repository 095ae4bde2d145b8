// Stand-in for the chart library's Entry under the invented name the marker uses (app.model.DataEntry):
// one (x, y) point of a chart; getValue() is its y.
package app.model;

public class DataEntry {
    private float x;
    private float y;

    public DataEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getValue() {
        return y;
    }
}
