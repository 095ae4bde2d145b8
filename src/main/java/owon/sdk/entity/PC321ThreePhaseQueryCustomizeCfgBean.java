/*
 * Holds the reporting parameters queried from a three-phase energy monitor: a current bypass
 * threshold, a report mode, a mapping value, a threshold, and a minimum and maximum report period.
 * All of them are ints behind plain accessors, and the fields are declared after those accessors
 * at the end of the class.
 */
package owon.sdk.entity;

import java.io.Serializable;

//查询能量监测定制化参数
public class PC321ThreePhaseQueryCustomizeCfgBean extends BaseALLBean implements Serializable {

    public int getBypassThreshold() {
        return bypassThreshold;
    }

    public int getReportMap() {
        return reportMap;
    }

    public int getReportMode() {
        return reportMode;
    }

    public int getReportPeriodMax() {
        return reportPeriodMax;
    }

    public int getReportPeriodMin() {
        return reportPeriodMin;
    }

    public int getReportThreshold() {
        return reportThreshold;
    }

    public void setBypassThreshold(int bypassThreshold) {
        this.bypassThreshold = bypassThreshold;
    }

    public void setReportMap(int reportMap) {
        this.reportMap = reportMap;
    }

    public void setReportMode(int reportMode) {
        this.reportMode = reportMode;
    }

    public void setReportPeriodMax(int reportPeriodMax) {
        this.reportPeriodMax = reportPeriodMax;
    }

    public void setReportPeriodMin(int reportPeriodMin) {
        this.reportPeriodMin = reportPeriodMin;
    }

    public void setReportThreshold(int reportThreshold) {
        this.reportThreshold = reportThreshold;
    }

    /**
     * Nothing in this class checks ranges. reportMode, reportMap and reportThreshold are stored
     * exactly as set, and the meaning of mode values such as 4, 8 and 16 is not applied here.
     */
    private int bypassThreshold;//电流旁路阈值
    private int reportMode;//总电量的上送条件
    /* 上送条件：

        4：上送条件为上送强制上送。
        8：上送条件为单个上报最大周期值上送（例如：10s一上报，周期值为10，以此类推）。
        16：上送条件为超过上次上报值一定间隔上送(例如：超过上一次上报值的200Wh上报一次，阈值为25)。
     */

    private int reportMap;//总电量上送映射值
    /*用于换算上报总功率的上传数据值	reportMode为16时使用
			电量存储单位为有功Wh/无功Varh，默认为10，取值范围1到1000；
			上报总电量值=原始数据* mapNum*reportthreshold；
			例如：mapNum等于10，阈值设置为25，则为每250瓦时+/250无功+上报一次
     */

    private int reportThreshold;//查询上报阈值
    /**
     * Under the formula noted for reportMap, the threshold multiplies with the mapping value. With
     * reportMap 5 and reportThreshold 40, one report covers 5 × 40 = 200 units of stored energy.
     */
    private int reportPeriodMin;//查询总电量上报周期最小值
    /**
     * The minimum and maximum periods are independent ints, and nothing here makes sure the
     * minimum is not above the maximum.
     */
    private int reportPeriodMax;//查询总电量上报周期最大值
}
