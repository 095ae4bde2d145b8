package app.command;

/**
 * Holds what the two-reply energy parsers of DeviceResponseParser need between calls: the time
 * range of a reply, the CO2 ratio of the price schedule, and the day/month budget and usage replies
 * that parseUsageDay / parseUsageMonth join once both have arrived. The camera request builder
 * (netconfig.RequestBuilder) also holds one.
 */
public class TimeSync {
    private int startTime;
    private int endTime;
    private double co2Ratio;
    private boolean dayBudgetReceived;
    private boolean dayUsageReceived;
    private String dayBudgetResult;
    private String dayUsageResult;
    private boolean monthBudgetReceived;
    private boolean monthUsageReceived;
    private String monthBudgetResult;
    private String monthUsageResult;

    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public double getCo2Ratio() { return co2Ratio; }
    public void setCo2Ratio(double co2Ratio) { this.co2Ratio = co2Ratio; }
    public boolean isDayBudgetReceived() { return dayBudgetReceived; }
    public void setDayBudgetReceived(boolean v) { this.dayBudgetReceived = v; }
    public boolean isDayUsageReceived() { return dayUsageReceived; }
    public void setDayUsageReceived(boolean v) { this.dayUsageReceived = v; }
    public String getDayBudgetResult() { return dayBudgetResult; }
    public void setDayBudgetResult(String v) { this.dayBudgetResult = v; }
    public String getDayUsageResult() { return dayUsageResult; }
    public void setDayUsageResult(String v) { this.dayUsageResult = v; }
    public boolean isMonthBudgetReceived() { return monthBudgetReceived; }
    public void setMonthBudgetReceived(boolean v) { this.monthBudgetReceived = v; }
    public boolean isMonthUsageReceived() { return monthUsageReceived; }
    public void setMonthUsageReceived(boolean v) { this.monthUsageReceived = v; }
    public String getMonthBudgetResult() { return monthBudgetResult; }
    public void setMonthBudgetResult(String v) { this.monthBudgetResult = v; }
    public String getMonthUsageResult() { return monthUsageResult; }
    public void setMonthUsageResult(String v) { this.monthUsageResult = v; }
}
