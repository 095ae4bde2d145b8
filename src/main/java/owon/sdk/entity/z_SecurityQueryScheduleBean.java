/*
 * Holds a count, a startNum and a two-dimensional Integer grid named value.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class z_SecurityQueryScheduleBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1;
    public int count;
    public int startNum;
    /**
     * An array of Integer objects, so entries may be null; the setter keeps the caller's array and
     * the getter returns that same reference, so edits show through both ways.
     */
    public Integer[][] value;

    public int getCount() {
        return this.count;
    }

    public int getStartNum() {
        return this.startNum;
    }

    public Integer[][] getValue() {
        return this.value;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setValue(Integer[][] value) {
        this.value = value;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
