/*
 * Holds one linkage trigger: identifying strings, two flags, several int codes and three level
 * names. compare treats two triggers as the same when ieee, ep and trig match. clone gives a copy
 * that can be edited without changing this object.
 */
package owon.sdk.entity;

import java.io.Serializable;

//通用联动 触发基类
public class GeneralLinkageTrigger extends BaseBean implements Serializable, Cloneable {
    private String ieee,name,trig, trigArg;
    private boolean chosen,linkStatus;
    private int devtype, iasZone,ep,value;
    private String l1name,l2name,l3name;

    /**
     * Returns true only when ieee and trig match by String.equals and ep is equal. Name, value,
     * trigArg and the flags are ignored. This object's ieee and trig and g itself must be
     * non-null, or a NullPointerException is thrown; a null ieee or trig on g just gives false.
     */
    public boolean compare(GeneralLinkageTrigger g) {
        return ( this.getIeee().equals(g.getIeee()) && this.getEp()== g.getEp() &&
                        this.getTrig().equals(g.getTrig())
        );
    }

    public int getDevtype() {
        return devtype;
    }

    public int getEp() {
        return ep;
    }
    public int getIasZone() {
        return iasZone;
    }
    public String getIeee() {
        return ieee;
    }
    public String getL1name() {
        return l1name;
    }
    public String getL2name() {
        return l2name;
    }
    public String getL3name() {
        return l3name;
    }
    public String getName() {
        return name;
    }

    public String getTrig() {
        return trig;
    }
    public String getTrigArg() {
        return trigArg;
    }
    public int getValue() {
        return value;
    }
    public boolean isChosen() {
        return chosen;
    }
    public boolean isLinkStatus() {
        return linkStatus;
    }
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setDevtype(int devtype) {
        this.devtype = devtype;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }
    public void setIasZone(int iasZone) {
        this.iasZone = iasZone;
    }
    public void setIeee(String ieee) {
        this.ieee = ieee;
    }
    public void setL1name(String l1name) {
        this.l1name = l1name;
    }
    public void setL2name(String l2name) {
        this.l2name = l2name;
    }
    public void setL3name(String l3name) {
        this.l3name = l3name;

    }
    public void setLinkStatus(boolean linkStatus) {
        this.linkStatus = linkStatus;
    }
    public void setName(String name) {
        this.name = name;

    }
    public void setTrig(String trig) {
        this.trig = trig;

    }
    public void setTrigArg(String trigArg) {
        this.trigArg = trigArg;
    }

    /**
     * Also rewrites trigArg as the decimal text of value, so setValue(25) leaves trigArg as "25".
     * A later setTrigArg call replaces that text without changing value.
     */
    public void setValue(int value) {
        this.value = value;
        this.trigArg = value + "";
    }


    @Override
    public GeneralLinkageTrigger clone() {
        try {
            // Object.clone copies every field, and those declared here are primitives or Strings,
            // so changing the copy's fields leaves this object as it was.
            GeneralLinkageTrigger madeCopy = (GeneralLinkageTrigger) super.clone();
            return madeCopy;
        } catch (Exception ce) {
            // Returns null instead of throwing when copying fails, so callers must check the
            // result.
            return null;
        }

    }
}
