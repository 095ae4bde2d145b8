/*
 * Carries heating and cooling setpoints for the device addressed by ieee and ep, each defaulting
 * to 0xff.
 */
package owon.sdk.entity;

public class PCT503SetupTempLimitBean extends BaseBean {
    /**
     * ieee 设备IEEE
     */
    private String ieee;
    /**
     * ep 终端编号
     */
    private int ep;
    /**
     * hTemp 热设定值
     */
    private int hTemp = 0xff;
    /**
     * cTemp 冷设定值
     */
    private int cTemp = 0xff;

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    /**
     * Returns the raw int as stored, unlike PCT501SetupTempBean whose getter of the same name
     * divides by 100.0; the unset value reads 255.
     */
    public int getcTemp() {
        return cTemp;
    }

    public int gethTemp() {
        return hTemp;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setcTemp(int cTemp) {
        this.cTemp = cTemp;
    }

    public void sethTemp(int hTemp) {
        this.hTemp = hTemp;
    }
}
