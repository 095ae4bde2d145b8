/*
 * Stores the centre points of two areas, numbered 1 and 2, each as an x and y double. Nothing ties
 * the two points together, orders them or limits their range.
 */
package owon.sdk.entity;

public class FDS315DoorLocationBean extends BaseBean {
    /**
     * Package-private fields, readable and writable by any class in owon.sdk.entity without going
     * through the accessors.
     */
    double area1CenterPointX;
    double area1CenterPointY;
    double area2CenterPointX;
    double area2CenterPointY;

    public double getArea1CenterPointX() {
        return area1CenterPointX;
    }

    public double getArea1CenterPointY() {
        return area1CenterPointY;
    }

    public double getArea2CenterPointX() {
        return area2CenterPointX;
    }

    public double getArea2CenterPointY() {
        return area2CenterPointY;
    }

    public void setArea1CenterPointX(double area1CenterPointX) {
        this.area1CenterPointX = area1CenterPointX;
    }

    public void setArea1CenterPointY(double area1CenterPointY) {
        this.area1CenterPointY = area1CenterPointY;
    }

    public void setArea2CenterPointX(double area2CenterPointX) {
        this.area2CenterPointX = area2CenterPointX;
    }

    public void setArea2CenterPointY(double area2CenterPointY) {
        this.area2CenterPointY = area2CenterPointY;
    }
}
