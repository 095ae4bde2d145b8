package owon.sdk.entity;

/**
 * A plain holder with public fields. Nothing checks ep, group or status, so any int is kept as
 * given, and ieee stays null until set.
 */
public class z_UpdateWa201LearnBean extends BaseBean {
    public int ep;
    public int group;
    public String ieee;
    public int status;

    /**
     * @return ep
     */
    public int getEp() {
        return ep;
    }

    /**
     * @return the group
     */
    public int getGroup() {
        return group;
    }

    /**
     * @return the ieee
     */
    public String getIeee() {
        return ieee;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param ep
     *            要设置的 ep
     */
    public void setEp(int ep) {
        this.ep = ep;
    }

    /**
     * @param group
     *            the group to set
     */
    public void setGroup(int group) {
        this.group = group;
    }

    /**
     * @param ieee
     *            the ieee to set
     */
    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

}
