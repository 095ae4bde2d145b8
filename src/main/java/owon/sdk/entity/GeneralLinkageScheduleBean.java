/*
 * Describes one linkage rule. It holds a list of triggers joined by trigOptr, a list of actuators,
 * the timing fields delay, duration and startTime, a weekday bitmask, an enable flag, and a key
 * and name. The list setters keep the caller's List reference, so later changes to that list show
 * through the getters. Both lists stay null until set.
 */
package owon.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 单个通用联动信息.<br>
 *
 */
public class GeneralLinkageScheduleBean extends BaseBean implements Serializable {
    private List<GeneralLinkageActuator> actuators;		//actuators		String[]  : 执行器json配置
    private int delay;		    //delay		        int: 延时时间
    private int duration;		//duration		    int: 持续时间
    private boolean enable;      //enable		boolean: 开启生效标志，发布联动时初始都为ture，接收响应是生效为ture 失效为false
    private long key;		        //key		        long: 网关下发的联动唯一标识
    private String name;		//name		        String: 联动名称
    /**
     * Per the note, a value is hours times 3600, e.g. 5 * 3600 = 18000.
     */
    private int startTime;		//startTime		    int: 联动开启的时间点，计算方法为0-5h(即18时)可表示为5*3600
    private String trigOptr;	//trigOptr		    String: 触发条件逻辑符
    /**
     * Holds the caller's List as given, so an entry added to that list afterwards appears here
     * too.
     */
    private List<GeneralLinkageTrigger> triggers;		//triggers	    String[]  : 触发器json配置
    /**
     * Each weekday is one bit; per the note, Sunday and Monday give 2^0 + 2^1 = 3, and bit n is
     * tested with (weeks >> n) & 1.
     */
    private int weeks;		    //weeks		        int: 联动生效的星期，计算方法为2^0+2^1；表示周日和周一的星期

    public List<GeneralLinkageActuator> getActuators() {
        return actuators;
    }

    public int getDelay() {
        return delay;
    }

    public int getDuration() {
        return duration;
    }

    public long getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTrigOptr() {
        return trigOptr;
    }

    public List<GeneralLinkageTrigger> getTriggers() {
        return triggers;
    }

    public int getWeeks() {
        return weeks;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setActuators(List<GeneralLinkageActuator> actuators) {
        this.actuators = actuators;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setKey(long key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setTrigOptr(String trigOptr) {
        this.trigOptr = trigOptr;
    }

    public void setTriggers(List<GeneralLinkageTrigger> triggers) {
        this.triggers = triggers;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }
}
