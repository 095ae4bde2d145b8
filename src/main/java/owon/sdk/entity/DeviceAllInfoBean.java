/*
 * Holds one device's state as a flat, mutable, serializable record, with a plain getter and setter
 * for each private field. Setters store whatever they receive, with no validation, range check or
 * conversion. Lighting, thermostat, metering, sensor and hot-water values sit side by side, so one
 * instance can carry any subset and leave the rest at their defaults. Only a few getters do more
 * than return the field: the two switchgear getters turn null into "error", and the temperature,
 * power and divisor getters turn an empty string into zero text. Instances share no state, and no
 * call order is needed.
 */
package owon.sdk.entity;

import java.io.Serializable;

/**
 * 所有设备信息的实体
 */
public class DeviceAllInfoBean implements Serializable {
    /**
     * Fixed stream version for Java serialization. A copy serialized earlier can be read back only
     * while this stays 1L and field changes stay compatible, so changing it makes previously
     * stored copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * No initializer, so getName returns null until setName is called.
     */
    private String name;

    /**
     * Starts as an empty string rather than null, so getMode returns null only if a caller passes
     * null to setMode.
     */
    private String mode = "";
    private int colormode;
    private int id;
    /**
     * Identifier texts with no default: they read as null until set, and their getters return them
     * unchanged.
     */
    private String ieee;
    private String gmac;
    private String devModel;
    private int deviceType;
    private int status;
    private int ep;
    private int numId;
    private int pairCode;

    /**
     * 温控
     */
    private String currentTemper = "0.0";
    /**
     * Like currentTemper, these start as "0.0", and their getters also map an empty string to
     * "0.0", so a caller never reads an empty heat or cool temperature.
     */
    private String heatTemper = "0.0";
    private String coolTemper = "0.0";
    /**
     * Eight integer limits: min and max for heat and cool, in an H set and a C set. All start at
     * 0. No code keeps a min below its max, so the setters accept the bounds in any order.
     */
    private int minHeatH;
    private int maxHeatH;
    private int minCoolH;
    private int maxCoolH;
    private int minHeatC;
    private int maxHeatC;
    private int minCoolC;
    private int maxCoolC;
    /**
     * These mode strings have no default, so they read as null until set, unlike the temperature
     * strings that start at "0.0".
     */
    private String system;
    private int running;
    private String working;
    private String fanMode;
    private String swing;
    /**
     * The integer mode fields default to 0, and their getters cannot tell a stored 0 apart from a
     * value that was never set.
     */
    private int systemMode;
    private int runningMode;
    private int wiredMode;
    private int workMode;

    /**
     * The current and reactive texts have no default and no fallback in their getters, so they
     * come back null until set. The power getters, by contrast, substitute "0.0".
     */
    private String actualCurrent;
    private String actualCurrentOne;
    private String actualCurrentTwo;
    private String actualCurrentThree;

    private String reactiveDemandOne;
    private String reactiveDemandTwo;
    private String reactiveDemandThree;
    private String reactiveDemand;
    private String reactiveSum;

    private String reactiveSumOne;
    private String reactiveSumTwo;
    private String reactiveSumThree;

    /**
     * Sensor readings as plain ints that start at 0. Setters store any value, including negatives.
     */
    private int abedExceptionAlarm;
    private int numOfPeopleDetected;
    private int respiratoryRate;

    private int homeMode;
    private int holdUntil;
    private int occupiedHeatingSetpoint;
    private int unoccupiedHeatingSetpoint;

    // 电参
    private String power = "0.0";
    /**
     * Same scheme as power: starts at "0.0", and getSumPower maps an empty string to "0.0".
     */
    private String sumPower = "0.0";
    /**
     * Starts as "0.0", but getDivisor maps an empty string to "0" instead. A caller may therefore
     * see either text form of zero and should compare numerically, not as strings.
     */
    private String divisor = "0.0";

    /**
     * Per-phase pairs for phases one to three. Each starts at "0.0", and each getter maps an empty
     * string to "0.0", matching power and sumPower.
     */
    private String inspowerone = "0.0";
    private String sumpowerone = "0.0";
    private String inspowertwo = "0.0";
    private String sumpowertwo = "0.0";
    private String inspowerthree = "0.0";
    private String sumpowerthree = "0.0";
    private int supportscene;


    private int option;
    private int refresh;
    private int position;
    /**
     * Both dead bands start at 255 rather than 0. The C value is a double, so it can keep a
     * fractional part; the F value is an int and holds whole numbers only.
     */
    private double deadBandC = 255.0;
    private int deadBandF = 255;

    /**
     * Hot-water and hold values are ints that start at 0, with no range enforced by their setters.
     */
    private int holdDuration;
    private int hotWaterSystemMode;
    private int hotWaterSystemHold;
    private int unoccupiedHotWaterSystemMode;
    private int hotWaterSystemHoldDuration;
    private int hotWaterSystemHoldUntilTime;

    private int basicStatus;
    private int fault;

    /**
     * No default. getSwitchgearBuf returns "error" while this is null, the same way getSwitchgear
     * treats switchgear.
     */
    private String switchgearBuf;

    //灯
    private int brightness;
    /**
     * No default, so getSwitchgear reports "error" until a non-null value is stored.
     */
    private String switchgear;
    private int colortemp;
    private int reportMode;
    private int reportThreshold;
    private int reportMap;
    /**
     * The only long field in the bean, so it keeps values beyond the int range that the other
     * counters are limited to.
     */
    private long startTime;
    private int profileId;
    private int zoneStatus;
    private int iasZone;
    private int hold;
    private int relayStatus;
    private int occupancy;

    /**
     * open io line
     */
    private String line1Name;
    /**
     * Line names are null until set, and their getters return them without any fallback.
     */
    private String line2Name;
    private String line3Name;

    /**
     * Four per-group flags kept as ints starting at 0. The setters accept any integer, not just 0
     * or 1.
     */
    private int group1isStudy;
    private int group2isStudy;
    private int group3isStudy;
    private int group4isStudy;

    private int isTurnOver;

    private int illumination;
    private int humidity;

    /**
     * The only boolean field, default false. Its getter uses the JavaBeans "is" form, so bean
     * tools see the property as linkStatus.
     */
    private boolean linkStatus;

    private int targetLocationX;
    private int targetLocationY;
    private int bypassThreshold;

    private int receiverConnectionStatus;

    /**
     * Away values are doubles with an explicit 0, which matches the Java default, so they read as
     * 0.0 until set.
     */
    private double heatAwayValue = 0;
    private double coolAwayValue = 0;
    /**
     * Both start at 255 rather than 0, so a fresh bean reports 255 from getOperationalMode and
     * getKeypadLock until something is stored.
     */
    private int operationalMode = 255;
    private int keypadLock = 255;
    /**
     * Power factors start as "0.00", with two decimals, unlike the "0.0" power texts. Their
     * getters return the field as is, so an empty string stored by a caller comes back empty.
     */
    private String powerFactorOne="0.00";
    private String powerFactorTwo="0.00";
    private String powerFactorThree = "0.00";

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public String getGmac() {
        return gmac;
    }

    public void setGmac(String gmac) {
        this.gmac = gmac;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    // "error" stands in for an unset value
    public String getSwitchgear() {
        // Only null is replaced. An empty string stored through setSwitchgear is returned as an
        // empty string, not as "error".
        if (switchgear == null) {
            return "error";
        }
        return switchgear;
    }

    public void setSwitchgear(String switchgear) {
        this.switchgear = switchgear;
    }

    public int getColortemp() {
        return colortemp;
    }

    public void setColortemp(int colortemp) {
        this.colortemp = colortemp;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getReportMode() {
        return reportMode;
    }

    public void setReportMode(int reportMode) {
        this.reportMode = reportMode;
    }

    public int getReportThreshold() {
        return reportThreshold;
    }

    public void setReportThreshold(int reportThreshold) {
        this.reportThreshold = reportThreshold;
    }

    public int getReportMap() {
        return reportMap;
    }

    public void setReportMap(int reportMap) {
        this.reportMap = reportMap;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public int getNumId() {
        return numId;
    }

    public void setNumId(int numId) {
        this.numId = numId;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public int getZoneStatus() {
        return zoneStatus;
    }

    public void setZoneStatus(int zoneStatus) {
        this.zoneStatus = zoneStatus;
    }

    public int getIasZone() {
        return iasZone;
    }

    public void setIasZone(int iasZone) {
        this.iasZone = iasZone;
    }

    public int getPairCode() {
        return pairCode;
    }

    public void setPairCode(int pairCode) {
        this.pairCode = pairCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getNumOfPeopleDetected() {
        return numOfPeopleDetected;
    }

    public void setNumOfPeopleDetected(int numOfPeopleDetected) {
        this.numOfPeopleDetected = numOfPeopleDetected;
    }

    public int getRespiratoryRate() {
        return respiratoryRate;
    }

    public void setRespiratoryRate(int respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
    }

    public int getAbedExceptionAlarm() {
        return abedExceptionAlarm;
    }

    public void setAbedExceptionAlarm(int abedExceptionAlarm) {
        this.abedExceptionAlarm = abedExceptionAlarm;
    }

    public int getHold() {
        return hold;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public int getRelayStatus() {
        return relayStatus;
    }

    public void setRelayStatus(int relayStatus) {
        this.relayStatus = relayStatus;
    }

    public int getOccupancy() {
        return occupancy;
    }

    public void setOccupancy(int occupancy) {
        this.occupancy = occupancy;
    }

    public int getIllumination() {
        return illumination;
    }

    public void setIllumination(int illumination) {
        this.illumination = illumination;
    }

    // empty temperature strings read as "0.0"
    public String getCurrentTemper() {
        // Only an exact empty string is replaced. A value such as " " or "--" passes through
        // unchanged, because the check is equals("") and not a trim or a parse.
        if (currentTemper.equals("")) {
            return "0.0";
        }
        return currentTemper;
    }

    public void setCurrentTemper(String currentTemper) {
        this.currentTemper = currentTemper;
    }

    public String getHeatTemper() {
        if (heatTemper.equals("")) {
            return "0.0";
        }
        return heatTemper;
    }

    public void setHeatTemper(String heatTemper) {
        this.heatTemper = heatTemper;
    }

    public String getCoolTemper() {
        if (coolTemper.equals("")) {
            return "0.0";
        }
        return coolTemper;
    }

    public void setCoolTemper(String coolTemper) {
        this.coolTemper = coolTemper;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public int getRunning() {
        return running;
    }

    public void setRunning(int running) {
        this.running = running;
    }

    public String getWorking() {
        return working;
    }

    public void setWorking(String working) {
        this.working = working;
    }

    public String getFanMode() {
        return fanMode;
    }

    public void setFanMode(String fanMode) {
        this.fanMode = fanMode;
    }

    public String getSwing() {
        return swing;
    }

    public void setSwing(String swing) {
        this.swing = swing;
    }

    public int getSystemMode() {
        return systemMode;
    }

    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    public int getRunningMode() {
        return runningMode;
    }

    public void setRunningMode(int runningMode) {
        this.runningMode = runningMode;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public String getActualCurrent() {
        return actualCurrent;
    }

    public void setActualCurrent(String actualCurrent) {
        this.actualCurrent = actualCurrent;
    }

    public int getHomeMode() {
        return homeMode;
    }

    public void setHomeMode(int homeMode) {
        this.homeMode = homeMode;
    }

    public int getHoldUntil() {
        return holdUntil;
    }

    public void setHoldUntil(int holdUntil) {
        this.holdUntil = holdUntil;
    }

    public int getOccupiedHeatingSetpoint() {
        return occupiedHeatingSetpoint;
    }

    public void setOccupiedHeatingSetpoint(int occupiedHeatingSetpoint) {
        this.occupiedHeatingSetpoint = occupiedHeatingSetpoint;
    }

    public int getUnoccupiedHeatingSetpoint() {
        return unoccupiedHeatingSetpoint;
    }

    public void setUnoccupiedHeatingSetpoint(int unoccupiedHeatingSetpoint) {
        this.unoccupiedHeatingSetpoint = unoccupiedHeatingSetpoint;
    }

    public int getMinHeatH() {
        return minHeatH;
    }

    public void setMinHeatH(int minHeatH) {
        this.minHeatH = minHeatH;
    }

    public int getMaxHeatH() {
        return maxHeatH;
    }

    public void setMaxHeatH(int maxHeatH) {
        this.maxHeatH = maxHeatH;
    }

    public int getMinCoolH() {
        return minCoolH;
    }

    public void setMinCoolH(int minCoolH) {
        this.minCoolH = minCoolH;
    }

    public int getMaxCoolH() {
        return maxCoolH;
    }

    public void setMaxCoolH(int maxCoolH) {
        this.maxCoolH = maxCoolH;
    }

    public int getMinHeatC() {
        return minHeatC;
    }

    public void setMinHeatC(int minHeatC) {
        this.minHeatC = minHeatC;
    }

    public int getMaxHeatC() {
        return maxHeatC;
    }

    public void setMaxHeatC(int maxHeatC) {
        this.maxHeatC = maxHeatC;
    }

    public int getMinCoolC() {
        return minCoolC;
    }

    public void setMinCoolC(int minCoolC) {
        this.minCoolC = minCoolC;
    }

    public int getMaxCoolC() {
        return maxCoolC;
    }

    public void setMaxCoolC(int maxCoolC) {
        this.maxCoolC = maxCoolC;
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInspowerone() {

        // Same fallback as the other power texts: setInspowerone("") followed by getInspowerone()
        // yields "0.0", while any non-empty text comes back as stored.
        if (inspowerone.equals("")) {
            return "0.0";
        }
        return inspowerone;
    }

    public void setInspowerone(String inspowerone) {
        this.inspowerone = inspowerone;
    }

    public String getSumpowerone() {
        if (sumpowerone.equals("")) {
            return "0.0";
        }
        return sumpowerone;
    }

    public void setSumpowerone(String sumpowerone) {
        this.sumpowerone = sumpowerone;
    }

    public String getInspowertwo() {
        if (inspowertwo.equals("")) {
            return "0.0";
        }
        return inspowertwo;
    }

    public void setInspowertwo(String inspowertwo) {
        this.inspowertwo = inspowertwo;
    }

    public String getSumpowertwo() {
        if (sumpowertwo.equals("")) {
            return "0.0";
        }
        return sumpowertwo;
    }

    public void setSumpowertwo(String sumpowertwo) {
        this.sumpowertwo = sumpowertwo;
    }

    public String getInspowerthree() {
        if (inspowerthree.equals("")) {
            return "0.0";
        }
        return inspowerthree;
    }

    public void setInspowerthree(String inspowerthree) {
        this.inspowerthree = inspowerthree;
    }

    public String getSumpowerthree() {
        if (sumpowerthree.equals("")) {
            return "0.0";
        }
        return sumpowerthree;
    }

    public void setSumpowerthree(String sumpowerthree) {
        this.sumpowerthree = sumpowerthree;
    }

    public int getSupportscene() {
        return supportscene;
    }

    public void setSupportscene(int supportscene) {
        this.supportscene = supportscene;
    }

    public String getDivisor() {
        // Worked case: a fresh bean returns "0.0" here, because the field starts as "0.0". After
        // setDivisor(""), the same call returns "0".
        if (divisor.equals("")) {
            return "0";
        }
        return divisor;
    }

    public void setDivisor(String divisor) {
        this.divisor = divisor;
    }

    public int getColormode() {
        return colormode;
    }

    public void setColormode(int colormode) {
        this.colormode = colormode;
    }

    public String getPower() {
        // An empty string reads as "0.0". Any other text, including a non-numeric one, is returned
        // unchanged.
        if (power.equals("")) {
            return "0.0";
        }
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getSumPower() {
        // Same empty-to-"0.0" mapping as getPower.
        if (sumPower.equals("")) {
            return "0.0";
        }
        return sumPower;
    }

    public void setSumPower(String sumPower) {
        this.sumPower = sumPower;
    }

    public int getWiredMode() {
        return wiredMode;
    }

    public void setWiredMode(int wiredMode) {
        this.wiredMode = wiredMode;
    }

    /**
     * Returns 255.0 until setDeadBandC stores another value.
     */
    public double getDeadBandC() {
        return deadBandC;
    }

    public void setDeadBandC(double deadBandC) {
        this.deadBandC = deadBandC;
    }

    /**
     * Returns 255 until setDeadBandF stores another value. The C and F setters are independent, so
     * changing one does not update the other.
     */
    public int getDeadBandF() {
        return deadBandF;
    }

    public void setDeadBandF(int deadBandF) {
        this.deadBandF = deadBandF;
    }

    public int getIsTurnOver() {
        return isTurnOver;
    }

    public void setIsTurnOver(int isTurnOver) {
        this.isTurnOver = isTurnOver;
    }

    public int getBasicStatus() {
        return basicStatus;
    }

    public void setBasicStatus(int basicStatus) {
        this.basicStatus = basicStatus;
    }

    public int getFault() {
        return fault;
    }

    public void setFault(int fault) {
        this.fault = fault;
    }

    public String getSwitchgearBuf() {
        // Mirrors getSwitchgear: null becomes "error", and an empty string is returned as is.
        if (switchgearBuf == null) {
            return "error";
        }
        return switchgearBuf;
    }

    public void setSwitchgearBuf(String switchgearBuf) {
        this.switchgearBuf = switchgearBuf;
    }

    public boolean isLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(boolean linkStatus) {
        this.linkStatus = linkStatus;
    }

    public int getTargetLocationX() {
        return targetLocationX;
    }

    public void setTargetLocationX(int targetLocationX) {
        this.targetLocationX = targetLocationX;
    }

    public int getTargetLocationY() {
        return targetLocationY;
    }

    public void setTargetLocationY(int targetLocationY) {
        this.targetLocationY = targetLocationY;
    }

    public int getBypassThreshold() {
        return bypassThreshold;
    }

    public void setBypassThreshold(int bypassThreshold) {
        this.bypassThreshold = bypassThreshold;
    }

    public int getGroup1isStudy() {
        return group1isStudy;
    }

    public void setGroup1isStudy(int group1isStudy) {
        this.group1isStudy = group1isStudy;
    }

    public int getGroup2isStudy() {
        return group2isStudy;
    }

    public void setGroup2isStudy(int group2isStudy) {
        this.group2isStudy = group2isStudy;
    }

    public int getGroup3isStudy() {
        return group3isStudy;
    }

    public void setGroup3isStudy(int group3isStudy) {
        this.group3isStudy = group3isStudy;
    }

    public int getGroup4isStudy() {
        return group4isStudy;
    }

    public void setGroup4isStudy(int group4isStudy) {
        this.group4isStudy = group4isStudy;
    }

    public String getLine1Name() {
        return line1Name;
    }

    public void setLine1Name(String line1Name) {
        this.line1Name = line1Name;
    }

    public String getLine2Name() {
        return line2Name;
    }

    public void setLine2Name(String line2Name) {
        this.line2Name = line2Name;
    }

    public String getLine3Name() {
        return line3Name;
    }

    public void setLine3Name(String line3Name) {
        this.line3Name = line3Name;
    }

    /**
     * reportPeriodMin and reportPeriodMax are declared below their accessors. Java fields are
     * visible anywhere in the class, and with no initializer they start at 0 whatever their
     * position.
     */
    public int getReportPeriodMin() {
        return reportPeriodMin;
    }

    public void setReportPeriodMin(int reportPeriodMin) {
        this.reportPeriodMin = reportPeriodMin;
    }

    public int getReportPeriodMax() {
        return reportPeriodMax;
    }

    public void setReportPeriodMax(int reportPeriodMax) {
        this.reportPeriodMax = reportPeriodMax;
    }

    /**
     * No code keeps the min below the max; both setters store any int.
     */
    private int reportPeriodMin;
    private int reportPeriodMax;

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Declared after its accessors, like the report periods, and it starts at 0.
     */
    private int displayMode;

    public int getHoldDuration() {
        return holdDuration;
    }

    public void setHoldDuration(int holdDuration) {
        this.holdDuration = holdDuration;
    }

    public int getHotWaterSystemMode() {
        return hotWaterSystemMode;
    }

    public void setHotWaterSystemMode(int hotWaterSystemMode) {
        this.hotWaterSystemMode = hotWaterSystemMode;
    }

    public int getHotWaterSystemHold() {
        return hotWaterSystemHold;
    }

    public void setHotWaterSystemHold(int hotWaterSystemHold) {
        this.hotWaterSystemHold = hotWaterSystemHold;
    }

    public int getUnoccupiedHotWaterSystemMode() {
        return unoccupiedHotWaterSystemMode;
    }

    public void setUnoccupiedHotWaterSystemMode(int unoccupiedHotWaterSystemMode) {
        this.unoccupiedHotWaterSystemMode = unoccupiedHotWaterSystemMode;
    }

    public int getHotWaterSystemHoldDuration() {
        return hotWaterSystemHoldDuration;
    }

    public void setHotWaterSystemHoldDuration(int hotWaterSystemHoldDuration) {
        this.hotWaterSystemHoldDuration = hotWaterSystemHoldDuration;
    }

    public int getHotWaterSystemHoldUntilTime() {
        return hotWaterSystemHoldUntilTime;
    }

    public void setHotWaterSystemHoldUntilTime(int hotWaterSystemHoldUntilTime) {
        this.hotWaterSystemHoldUntilTime = hotWaterSystemHoldUntilTime;
    }

    public int getHeatSystemType() {
        return heatSystemType;
    }

    public void setHeatSystemType(int heatSystemType) {
        this.heatSystemType = heatSystemType;
    }

    /**
     * Declared after its accessors and starts at 0. The setter stores any int without checking it.
     */
    private int heatSystemType;

    public int getReceiverConnectionStatus() {
        return receiverConnectionStatus;
    }

    public void setReceiverConnectionStatus(int receiverConnectionStatus) {
        this.receiverConnectionStatus = receiverConnectionStatus;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public double getHeatAwayValue() {
        return heatAwayValue;
    }

    public void setHeatAwayValue(double heatAwayValue) {
        this.heatAwayValue = heatAwayValue;
    }

    public double getCoolAwayValue() {
        return coolAwayValue;
    }

    public void setCoolAwayValue(double coolAwayValue) {
        this.coolAwayValue = coolAwayValue;
    }

    /**
     * Returns the 255 start value until set. Setting it to 0 is a distinct, stored value.
     */
    public int getOperationalMode() {
        return operationalMode;
    }

    public void setOperationalMode(int operationalMode) {
        this.operationalMode = operationalMode;
    }

    public int getKeypadLock() {
        return keypadLock;
    }

    public void setKeypadLock(int keypadLock) {
        this.keypadLock = keypadLock;
    }

    /**
     * The per-phase current getters return the raw field, so they give null until set. They have
     * none of the empty-string fallback used by the power getters.
     */
    public String getActualCurrentOne() {
        return actualCurrentOne;
    }

    public void setActualCurrentOne(String actualCurrentOne) {
        this.actualCurrentOne = actualCurrentOne;
    }

    public String getActualCurrentTwo() {
        return actualCurrentTwo;
    }

    public void setActualCurrentTwo(String actualCurrentTwo) {
        this.actualCurrentTwo = actualCurrentTwo;
    }

    public String getActualCurrentThree() {
        return actualCurrentThree;
    }

    public void setActualCurrentThree(String actualCurrentThree) {
        this.actualCurrentThree = actualCurrentThree;
    }

    public String getReactiveDemandOne() {
        return reactiveDemandOne;
    }

    public void setReactiveDemandOne(String reactiveDemandOne) {
        this.reactiveDemandOne = reactiveDemandOne;
    }

    public String getReactiveDemandTwo() {
        return reactiveDemandTwo;
    }

    public void setReactiveDemandTwo(String reactiveDemandTwo) {
        this.reactiveDemandTwo = reactiveDemandTwo;
    }

    public String getReactiveDemandThree() {
        return reactiveDemandThree;
    }

    public void setReactiveDemandThree(String reactiveDemandThree) {
        this.reactiveDemandThree = reactiveDemandThree;
    }

    /**
     * The reactive demand and sum getters also return raw fields, so null and empty values reach
     * the caller unchanged.
     */
    public String getReactiveDemand() {
        return reactiveDemand;
    }

    public void setReactiveDemand(String reactiveDemand) {
        this.reactiveDemand = reactiveDemand;
    }

    public String getReactiveSum() {
        return reactiveSum;
    }

    public void setReactiveSum(String reactiveSum) {
        this.reactiveSum = reactiveSum;
    }

    public String getReactiveSumOne() {
        return reactiveSumOne;
    }

    public void setReactiveSumOne(String reactiveSumOne) {
        this.reactiveSumOne = reactiveSumOne;
    }

    public String getReactiveSumTwo() {
        return reactiveSumTwo;
    }

    public void setReactiveSumTwo(String reactiveSumTwo) {
        this.reactiveSumTwo = reactiveSumTwo;
    }

    public String getReactiveSumThree() {
        return reactiveSumThree;
    }

    public void setReactiveSumThree(String reactiveSumThree) {
        this.reactiveSumThree = reactiveSumThree;
    }

    public String getVoltageOne() {
        return voltageOne;
    }

    public void setVoltageOne(String voltageOne) {
        this.voltageOne = voltageOne;
    }

    public String getVoltageTwo() {
        return voltageTwo;
    }

    public void setVoltageTwo(String voltageTwo) {
        this.voltageTwo = voltageTwo;
    }

    public String getVoltageThree() {
        return voltageThree;
    }

    public void setVoltageThree(String voltageThree) {
        this.voltageThree = voltageThree;
    }

    /**
     * Voltage texts are declared after their accessors and have no default, so they read as null
     * until set, with no fallback in their getters.
     */
    private String voltageOne;
    private String voltageTwo;
    private String voltageThree;

    /**
     * Returns "0.00" until set, and returns any stored text, empty or null, without substitution.
     */
    public String getPowerFactorOne() {
        return powerFactorOne;
    }

    public void setPowerFactorOne(String powerFactorOne) {
        this.powerFactorOne = powerFactorOne;
    }

    public String getPowerFactorTwo() {
        return powerFactorTwo;
    }

    public void setPowerFactorTwo(String powerFactorTwo) {
        this.powerFactorTwo = powerFactorTwo;
    }

    public String getPowerFactorThree() {
        return powerFactorThree;
    }

    public void setPowerFactorThree(String powerFactorThree) {
        this.powerFactorThree = powerFactorThree;
    }

}
