/*
 * Holds three detection extents as doubles, a front length and a left and a right width, behind
 * plain getters and setters with no range checks.
 */
package owon.sdk.entity;

public class FDS315DetectionAreaBean extends BaseBean {
    /**
     * Package-private, so classes in the same package can assign these directly and bypass the
     * setters; negative or zero values are accepted.
     */
    double frontLengthOfDetection;
    double leftWidthOfDetection;
    double rightWidthOfDetection;

    public double getFrontLengthOfDetection() {
        return frontLengthOfDetection;
    }

    public double getLeftWidthOfDetection() {
        return leftWidthOfDetection;
    }

    public double getRightWidthOfDetection() {
        return rightWidthOfDetection;
    }

    public void setFrontLengthOfDetection(double frontLengthOfDetection) {
        this.frontLengthOfDetection = frontLengthOfDetection;
    }

    public void setLeftWidthOfDetection(double leftWidthOfDetection) {
        this.leftWidthOfDetection = leftWidthOfDetection;
    }

    public void setRightWidthOfDetection(double rightWidthOfDetection) {
        this.rightWidthOfDetection = rightWidthOfDetection;
    }
}
