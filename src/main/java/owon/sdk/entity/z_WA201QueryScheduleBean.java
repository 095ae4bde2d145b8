package owon.sdk.entity;

import java.io.Serializable;

public class z_WA201QueryScheduleBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * count and startNum are stored apart from value, and nothing checks them against its length.
     */
    public int count;
    public int ep;
    public String ieee;
    public int startNum;
    /**
     * Boxed Integer cells can be null, so unboxing an empty cell into an int throws
     * NullPointerException.
     */
    public Integer[][] value;

    /**
     * @return count
     */
    public int getCount() {
        return count;
    }

    /**
     * @return ep
     */
    public int getEp() {
        return ep;
    }

    /**
     * @return the ieee
     */
    public String getIeee() {
        return ieee;
    }

    /**
     * @return the startNum
     */
    public int getStartNum() {
        return startNum;
    }

    /**
     * @return the value
     */
    public Integer[][] getValue() {
        // Returns the stored array itself, so edits by the caller change this bean.
        return value;
    }

    /**
     * @param count
     *            要设置的 count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * @param ep
     *            要设置的 ep
     */
    public void setEp(int ep) {
        this.ep = ep;
    }

    /**
     * @param ieee
     *            the ieee to set
     */
    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    /**
     * @param startNum
     *            the startNum to set
     */
    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(Integer[][] value) {
        this.value = value;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        // Always returns 1, the same constant used for serialization.
        return serialVersionUID;
    }

}
