/*
 * Holds one data report from a device, covering device and data type, status, battery, endpoint,
 * and many measurement and date fields. Each field is private with one getter and one setter.
 * Nothing is computed or checked, so each value comes back exactly as set, and fields never set
 * read 0, 0.0 or null.
 */
package owon.sdk.entity;

public class UpdateBleDataReportBean extends BaseBean {

	private int devType, dataType, status, statusValue;
	private int batLvl, batCharge;
	private int ep;
	/**
	 * Glucose is the only double field, so it keeps fractional values that the int fields would
	 * drop.
	 */
	private double Glucose;
	/**
	 * Setters for these capitalized fields assign without this., because each parameter differs
	 * from its field only by case; setFlags(flags) writes Flags. Renaming a parameter to match its
	 * field exactly would turn that assignment into a self-assignment that leaves the field
	 * unchanged.
	 */
	private int TimeOffset, Flags,SensorStatus,TypeLocation,Measurestatus;
	/**
	 * Date and time parts are stored separately with no range checks, so a Month of 13 or a Sec of
	 * 75 is kept as given.
	 */
	private int Year,Month,Day,Hour,Min,Sec;
	private int SecNo,UserId,SBP,DBP,MAP,Sphygmus;
	/**
	 * These fields use lowercase names, and their setters assign through this., unlike the
	 * capitalized group above.
	 */
	private int heartRate, respiratoryRate, sleepFlag, awakeFlag;
	/**
	 * ieee is the only String field, so it alone defaults to null.
	 */
	private String ieee;

	public int getAwakeFlag() {
		return awakeFlag;
	}

	public int getBatCharge() {
		return batCharge;
	}

	public int getBatLvl() {
		return batLvl;
	}

	public int getDBP() {
		return DBP;
	}

	public int getDataType() {
		return dataType;
	}

	public int getDay() {
		return Day;
	}

	public int getDevType() {
		return devType;
	}

	public int getEp() {
		return ep;
	}

	public int getFlags() {
		return Flags;
	}

	/**
	 * Returns 0.0 when setGlucose has never been called.
	 */
	public double getGlucose() {
		return Glucose;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public int getHour() {
		return Hour;
	}

	public String getIeee() {
		return ieee;
	}

	public int getMAP() {
		return MAP;
	}

	public int getMeasurestatus() {
		return Measurestatus;
	}

	public int getMin() {
		return Min;
	}

	public int getMonth() {
		return Month;
	}

	public int getRespiratoryRate() {
		return respiratoryRate;
	}

	public int getSBP() {
		return SBP;
	}

	public int getSec() {
		return Sec;
	}

	public int getSecNo() {
		return SecNo;
	}

	public int getSensorStatus() {
		return SensorStatus;
	}

	public int getSleepFlag() {
		return sleepFlag;
	}

	public int getSphygmus() {
		return Sphygmus;
	}

	public int getStatus() {
		return status;
	}

	public int getStatusValue() {
		return statusValue;
	}

	public int getTimeOffset() {
		return TimeOffset;
	}

	public int getTypeLocation() {
		return TypeLocation;
	}

	public int getUserId() {
		return UserId;
	}

	public int getYear() {
		return Year;
	}

	public void setAwakeFlag(int awakeFlag) {
		this.awakeFlag = awakeFlag;
	}

	public void setBatCharge(int batCharge) {
		this.batCharge = batCharge;
	}

	public void setBatLvl(int batLvl) {
		this.batLvl = batLvl;
	}

	public void setDBP(int dBP) {
		DBP = dBP;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setDay(int day) {
		Day = day;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public void setEp(int ep) {
		this.ep = ep;
	}

	public void setFlags(int flags) {
		Flags = flags;
	}

	public void setGlucose(double glucose) {
		Glucose = glucose;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}

	public void setHour(int hour) {
		Hour = hour;
	}

	public void setIeee(String ieee) {
		this.ieee = ieee;
	}

	public void setMAP(int mAP) {
		MAP = mAP;
	}

	public void setMeasurestatus(int measurestatus) {
		Measurestatus = measurestatus;
	}

	public void setMin(int min) {
		Min = min;
	}

	public void setMonth(int month) {
		Month = month;
	}

	public void setRespiratoryRate(int respiratoryRate) {
		this.respiratoryRate = respiratoryRate;
	}

	public void setSBP(int sBP) {
		SBP = sBP;
	}

	public void setSec(int sec) {
		Sec = sec;
	}

	public void setSecNo(int secNo) {
		SecNo = secNo;
	}

	public void setSensorStatus(int sensorStatus) {
		SensorStatus = sensorStatus;
	}

	public void setSleepFlag(int sleepFlag) {
		this.sleepFlag = sleepFlag;
	}

	public void setSphygmus(int sphygmus) {
		Sphygmus = sphygmus;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	public void setTimeOffset(int timeOffset) {
		TimeOffset = timeOffset;
	}

	public void setTypeLocation(int typeLocation) {
		TypeLocation = typeLocation;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public void setYear(int year) {
		Year = year;
	}

}
