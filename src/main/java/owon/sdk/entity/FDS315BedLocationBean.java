/*
 * Stores a rectangle as two corner points, top-left and bottom-right, each an x and y double, with
 * plain accessors and no range checks.
 */
package owon.sdk.entity;

public class FDS315BedLocationBean extends BaseBean {
    /**
     * Package-private fields, so any class in owon.sdk.entity can read and write them without the
     * setters. Nothing keeps the top-left corner above or to the left of the bottom-right one.
     */
    double bottomRightCornerX;
    double bottomRightCornerY;
    double topLeftCornerX;
    double topLeftCornerY;

    public double getBottomRightCornerX() {
        return bottomRightCornerX;
    }

    public double getBottomRightCornerY() {
        return bottomRightCornerY;
    }

    public double getTopLeftCornerX() {
        return topLeftCornerX;
    }

    public double getTopLeftCornerY() {
        return topLeftCornerY;
    }

    public void setBottomRightCornerX(double bottomRightCornerX) {
        this.bottomRightCornerX = bottomRightCornerX;
    }

    public void setBottomRightCornerY(double bottomRightCornerY) {
        this.bottomRightCornerY = bottomRightCornerY;
    }

    public void setTopLeftCornerX(double topLeftCornerX) {
        this.topLeftCornerX = topLeftCornerX;
    }

    public void setTopLeftCornerY(double topLeftCornerY) {
        this.topLeftCornerY = topLeftCornerY;
    }

}
