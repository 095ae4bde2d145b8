package owon.sdk.entity;

/**
 * Fields are public as well as having setters, so they can be written directly. switchgear is a
 * String here, unlike the int switchgear in AC201AOneKeyPairingBean.
 */
public class z_UpdateSwitchgearBean extends BaseBean {

    public int ep;// 端点
    public String ieee;
    public String switchgear;// 开关状态

    /**
     * @return ep
     */
    public int getEp() {
        return ep;
    }

    /**
     * @return ieee
     */
    public String getIeee() {
        return ieee;
    }

    /**
     * @return switchgear
     */
    public String getSwitchgear() {
        return switchgear;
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
     *            要设置的 ieee
     */
    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    /**
     * @param switchgear
     *            要设置的 switchgear
     */
    public void setSwitchgear(String switchgear) {
        this.switchgear = switchgear;
    }

}
