package app.command;

/**
 * Pairs two gateway replies that DeviceResponseParser joins into one result: the realtime energy
 * reply with the price reply (parseRealtimeUi), and the budget reply with the usage reply
 * (parseBudgetUsage); also keeps the CO2 ratio read from the price table.
 */
public class PairedReplies {
    private boolean realtimeReceived;
    private boolean priceReceived;
    private String realtimeResponse;
    private String priceResponse;
    private double co2Ratio;
    private boolean budgetReceived;
    private boolean usageReceived;
    private String budgetMessage;
    private String usageMessage;

    public boolean isRealtimeReceived() { return realtimeReceived; }
    public void setRealtimeReceived(boolean v) { this.realtimeReceived = v; }
    public boolean isPriceReceived() { return priceReceived; }
    public void setPriceReceived(boolean v) { this.priceReceived = v; }
    public String getRealtimeResponse() { return realtimeResponse; }
    public void setRealtimeResponse(String v) { this.realtimeResponse = v; }
    public String getPriceResponse() { return priceResponse; }
    public void setPriceResponse(String v) { this.priceResponse = v; }
    public double getCo2Ratio() { return co2Ratio; }
    public void setCo2Ratio(double v) { this.co2Ratio = v; }
    public boolean isBudgetReceived() { return budgetReceived; }
    public void setBudgetReceived(boolean v) { this.budgetReceived = v; }
    public boolean isUsageReceived() { return usageReceived; }
    public void setUsageReceived(boolean v) { this.usageReceived = v; }
    public String getBudgetMessage() { return budgetMessage; }
    public void setBudgetMessage(String v) { this.budgetMessage = v; }
    public String getUsageMessage() { return usageMessage; }
    public void setUsageMessage(String v) { this.usageMessage = v; }
}
