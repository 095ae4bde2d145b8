/*
 * Describes one actuator entry of a linkage rule. It holds trigger fields act, actArg, ep and
 * ieee, an action toAct with toActArg, a delay, and display fields such as name, chosen and
 * linkStatus. compare() treats two actuators as the same entry when ieee, ep, act and actArg
 * match, and ignores all other fields. clone() gives a field-by-field copy, so the copy's fields
 * can be reassigned without changing the original.
 */
package owon.sdk.entity;

import java.io.Serializable;

/**
 * 通用联动执行器配置信息.<br>
 */
public class GeneralLinkageActuator extends BaseBean implements Serializable, Cloneable {
    private String act;			    //act		String: 触发条件
    private String actArg;		    //actArg	String: 触发参数
    private int delay;		        //delay		int: 延时时间
    private int devtype;
    private int displayMode;
    private int ep;			        //ep		int: 触发设备的EP
    private String ieee;		    //ieee		String: 触发设备的mac
    private boolean linkStatus;
    private int ontime;
    private String toAct;	        //toAct		String: 触发动作
    private String toActArg;	    //toActArg	String: 触发动作的参数
    private String name;

    /**
     * Not part of compare(), so this selection flag never affects whether two entries match.
     */
    private boolean chosen;

    /**
     * Matches on ieee, ep, act and actArg only, so two entries with equal values there compare
     * true even if delay, toAct or toActArg differ. A null data argument, or a null ieee, act or
     * actArg on this instance, throws NullPointerException; a null field on data alone makes
     * equals return false.
     */
    public boolean compare(GeneralLinkageActuator data) {
        if (getIeee().equals(data.getIeee())
                && getEp() == data.getEp()
                && getAct().equals(data.getAct())
                && getActArg().equals(data.getActArg())) {
            return true;
        } else {
            return false;
        }
    }

    public String getAct() {
        return act;
    }

    public String getActArg() {
        return actArg;
    }

    public int getDelay() {
        return delay;
    }

    public int getDevtype() {
        return devtype;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public String getName() {
        return name;
    }

    public int getOntime() {
        return ontime;
    }

    public String getToAct() {
        return toAct;
    }

    public String getToActArg() {
        return toActArg;
    }

    public boolean isChosen() {
        return chosen;
    }

    public boolean isLinkStatus() {
        return linkStatus;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setActArg(String actArg) {
        this.actArg = actArg;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setLinkStatus(boolean linkStatus) {
        this.linkStatus = linkStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOntime(int ontime) {
        this.ontime = ontime;
    }

    public void setToAct(String toAct) {
        this.toAct = toAct;
    }

    public void setToActArg(String toActArg) {
        this.toActArg = toActArg;
    }

    /**
     * super.clone() copies every field, including chosen and linkStatus, and any exception it
     * throws becomes a null return, so callers must handle null. The copy is shallow: its String
     * fields share references with the original, and Strings cannot be changed in place.
     */
    @Override
    public GeneralLinkageActuator clone() {
        GeneralLinkageActuator o = null;
        try {
            o = (GeneralLinkageActuator) super.clone();
        } catch (Exception e) {
            return null;
        }
        return o;
    }
}
