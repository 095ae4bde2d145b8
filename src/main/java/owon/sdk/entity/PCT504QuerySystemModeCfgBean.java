/*
 * Holds the system control sequence and system type configuration for the device addressed by ieee
 * and ep.
 */
package owon.sdk.entity;

public class PCT504QuerySystemModeCfgBean extends BaseBean {
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //系统控制顺序
    private int ctrlSeqOfOper;
    //系统类型配置
    private int sysTypeCfg;

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    /**
     * Same pair of values as PCT503QuerySystemModeBean, but this bean also records ieee and ep;
     * both are returned as stored and default to 0.
     */
    public int getCtrlSeqOfOper() {
        return ctrlSeqOfOper;
    }

    public void setCtrlSeqOfOper(int ctrlSeqOfOper) {
        this.ctrlSeqOfOper = ctrlSeqOfOper;
    }

    public int getSysTypeCfg() {
        return sysTypeCfg;
    }

    public void setSysTypeCfg(int sysTypeCfg) {
        this.sysTypeCfg = sysTypeCfg;
    }
}
