/*
 * Describes a rectangle by its top-left and bottom-right corners as four ints, each defaulting to
 * 0. The class stores the four numbers exactly as given and does not compare the corners.
 */
package com.evmevex.qysdk;

public class QYSetRegion {
    /**
     * For a box from (10, 20) to (110, 80), set leftTopRegionX to 10, leftTopRegionY to 20,
     * rightBottomRegionX to 110 and rightBottomRegionY to 80.
     */
    private int  leftTopRegionX;
    private int leftTopRegionY;
    private int rightBottomRegionX;
    private int rightBottomRegionY;

    public int getLeftTopRegionX() {
        return leftTopRegionX;
    }

    public int getLeftTopRegionY() {
        return leftTopRegionY;
    }

    public int getRightBottomRegionX() {
        return rightBottomRegionX;
    }

    public int getRightBottomRegionY() {
        return rightBottomRegionY;
    }

    public void setLeftTopRegionX(int leftTopRegionX) {
        this.leftTopRegionX = leftTopRegionX;
    }

    public void setLeftTopRegionY(int leftTopRegionY) {
        this.leftTopRegionY = leftTopRegionY;
    }

    public void setRightBottomRegionX(int rightBottomRegionX) {
        this.rightBottomRegionX = rightBottomRegionX;
    }

    public void setRightBottomRegionY(int rightBottomRegionY) {
        this.rightBottomRegionY = rightBottomRegionY;
    }
}
