package owon.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One sensor-to-light linkage: the actuator device, the trigger devices, the active window
 * (startTime..endTime, minutes of the day), the action ("turn-on") and how long it lasts.
 */
public class LinkageScheduleBean extends BaseBean implements Serializable {
    private DeviceAllInfoBean actuator;
    private List<DeviceAllInfoBean> trigger;
    private int startTime;
    private int endTime;
    private boolean enable;
    private String action;
    private int duration;

    public DeviceAllInfoBean getActuator() { return actuator; }
    public void setActuator(DeviceAllInfoBean actuator) { this.actuator = actuator; }
    public List<DeviceAllInfoBean> getTrigger() { return trigger; }
    public void setTrigger(List<DeviceAllInfoBean> trigger) { this.trigger = trigger; }
    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getIeee() { return actuator == null ? null : actuator.getIeee(); }
    public int getEp() { return actuator == null ? 0 : actuator.getEp(); }
}
