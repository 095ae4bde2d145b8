/*
 * Collects one status snapshot for the device addressed by ieee and ep: local temperature, cooling
 * and heating setpoints, humidity, running state and mode, system and fan mode, hold and
 * occupancy, hold duration, display unit and a cache flag, all stored as plain ints.
 */
package owon.sdk.entity;

public class PCT504QueryStatusBean extends BaseBean {
    /** 设备IEEE地址 */
    private String ieee;

    /** 终端服务编号 */
    private int ep;

    /** 本地温度 */
    private int localTemp;

    /** 制冷温度 */
    private int coolTemper;

    /** 制热温度 */
    private int heatTemper;

    /** 湿度*/
    private int humidity;

    /**
     * 运行状态
     */
    private int running;

    /**
     * runningMode 当前运行模式
     */
    private int runningMode;

    /**
     * mode 系统模式 0:Off 1:Auto 2:Heating 3:Cooling 4:Fan
     */
    private int mode;

    /**
     * fanMode 风速
     */
    private int fanMode;

    /**
     * hold 保留 0:do not hold control 1:hold control
     */
    private int hold;

    /**
     * occupancy 占用状态
     */
    private int occupancy;

    /** holdDuration 保持持续时间 */
    private int holdDuration;

    /** displayMode 0:Celsius 1:Fahrenheit */
    private int displayMode;

    /** 是否为缓存数据 */
    private int cache;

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
     * Returned exactly as set; no scaling is applied, and displayMode does not change how this or
     * the setpoints are stored or read.
     */
    public int getLocalTemp() {
        return localTemp;
    }

    public void setLocalTemp(int localTemp) {
        this.localTemp = localTemp;
    }

    public int getCoolTemper() {
        return coolTemper;
    }

    public void setCoolTemper(int coolTemper) {
        this.coolTemper = coolTemper;
    }

    public int getHeatTemper() {
        return heatTemper;
    }

    public void setHeatTemper(int heatTemper) {
        this.heatTemper = heatTemper;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getRunning() {
        return running;
    }

    public void setRunning(int running) {
        this.running = running;
    }

    public int getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(int runningMode) {
        this.runningMode = runningMode;
    }

    /**
     * An unset bean reads 0, which the field comment lists as Off, so a zero here cannot be told
     * apart from a reported Off.
     */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getFanMode() {
        return fanMode;
    }

    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }

    /**
     * Like mode, an unset hold reads 0, the same as do not hold control.
     */
    public int getHold() {
        return hold;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public int getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(int occupancy) {
        this.occupancy = occupancy;
    }

    public int getHoldDuration() {
        return holdDuration;
    }

    public void setHoldDuration(int holdDuration) {
        this.holdDuration = holdDuration;
    }

    /**
     * Defaults to 0, Celsius per the field comment; callers converting temperatures for display
     * must read it themselves, since nothing here does.
     */
    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * An int flag rather than a boolean; the class attaches no meaning to its values.
     */
    public int getCache() {
        return cache;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }
}
