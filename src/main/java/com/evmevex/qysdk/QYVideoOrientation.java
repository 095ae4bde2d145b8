/*
 * Holds four int video settings: horizontal and vertical, plus the night-vision and scene modes
 * named in the field comments. Each defaults to 0, and the setters store values without range
 * checks.
 */
package com.evmevex.qysdk;

public class QYVideoOrientation {
    /**
     * horizontal and vertical are plain ints, and the code gives them no allowed range.
     */
    private int horizontal;
    private int vertical;
    private int infrared;				//夜视模式
    private int scene;						//场景模式

    public int getHorizontal() {
        return horizontal;
    }

    public int getInfrared() {
        return infrared;
    }

    public int getScene() {
        return scene;
    }

    public int getVertical() {
        return vertical;
    }

    public void setHorizontal(int horizontal) {
        this.horizontal = horizontal;
    }

    public void setInfrared(int infrared) {
        this.infrared = infrared;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setVertical(int vertical) {
        this.vertical = vertical;
    }
}
