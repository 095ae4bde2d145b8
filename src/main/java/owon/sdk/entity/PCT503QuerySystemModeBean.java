/*
 * Holds the two system-mode configuration values, ctrlSeqOfOper and sysTypeCfg, as plain ints; it
 * carries no ieee or ep, so the caller must track which device they came from.
 */
package owon.sdk.entity;

public class PCT503QuerySystemModeBean extends BaseBean {
    /**
     * ctrlSeqOfOper: 控制顺序操作
     */
    private int ctrlSeqOfOper;
    /**
     * sysTypeCfg 系统类型配置
     */
    private int sysTypeCfg;

    public int getCtrlSeqOfOper() {
        return ctrlSeqOfOper;
    }

    public int getSysTypeCfg() {
        return sysTypeCfg;
    }

    public void setCtrlSeqOfOper(int ctrlSeqOfOper) {
        this.ctrlSeqOfOper = ctrlSeqOfOper;
    }

    public void setSysTypeCfg(int sysTypeCfg) {
        this.sysTypeCfg = sysTypeCfg;
    }
}
