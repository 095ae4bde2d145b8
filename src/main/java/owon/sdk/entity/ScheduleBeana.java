/*
 * Serializable record for one time slot: hour, minute, float heat and cool values, seven weekday
 * flags and four period flags. The period setters keep at most one period flag true. Passing true
 * first clears all four through setFalse and then sets the chosen one, while passing false clears
 * only that flag. The weekday setters have no such coupling, so any mix of days can be active
 * together.
 */
package owon.sdk.entity;

import java.io.Serializable;

/**
 * 包含每一天的每一个时间段的数据bean
 *
 */
public class ScheduleBeana implements Serializable{

    /**
     * hour and minute are stored as given; no range check is made here.
     */
    private int minute;
    private int hour;
    //制热温度值
    private float headValue;
    //制冷温度值
    private float coolValue;


    private boolean isSun;
    private boolean isMon;
    private boolean isTue;
    private boolean isWed;
    private boolean isThu;
    private boolean isFri;
    private boolean isSat;


    private boolean isMorning;
    private boolean isDay;
    private boolean isEvening;
    private boolean isNight;

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 8225956475048913315L;


    /**
     * Only the four period setters call this, and only when switching a flag on.
     */
    private void setFalse(){
        isMorning=false;
        isDay=false;
        isEvening=false;
        isNight=false;
    }

    public float getCoolValue() {
        return coolValue;
    }

    public float getHeadValue() {
        return headValue;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isDay() {
        return isDay;
    }

    public boolean isEvening() {
        return isEvening;
    }

    public boolean isFri() {
        return isFri;
    }

    public boolean isMon() {
        return isMon;
    }

    public boolean isMorning() {
        return isMorning;
    }

    public boolean isNight() {
        return isNight;
    }

    public boolean isSat() {
        return isSat;
    }

    public boolean isSun() {
        return isSun;
    }

    public boolean isThu() {
        return isThu;
    }

    public boolean isTue() {
        return isTue;
    }

    public boolean isWed() {
        return isWed;
    }

    public void setCoolValue(float coolValue) {
        this.coolValue = coolValue;
    }

    public void setDay(boolean day) {
        // Example: with isMorning true, setDay(true) clears morning and sets day, and a later
        // setDay(false) leaves all four false.
        if(day)
        {
            setFalse();
        }
        isDay = day;
    }

    public void setEvening(boolean evening) {
        if(evening)
        {
            setFalse();
        }
        isEvening = evening;
    }

    public void setFri(boolean fri) {
        isFri = fri;
    }

    public void setHeadValue(float headValue) {
        this.headValue = headValue;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setMon(boolean mon) {
        isMon = mon;
    }

    public void setMorning(boolean morning) {
        if(morning)
        {
            setFalse();
        }
        isMorning = morning;
    }

    public void setNight(boolean night) {
        if(night)
        {
            setFalse();
        }
        isNight = night;
    }

    public void setSat(boolean sat) {
        isSat = sat;
    }

    public void setSun(boolean sun) {
        isSun = sun;
    }

    public void setThu(boolean thu) {
        isThu = thu;
    }

    public void setTue(boolean tue) {
        isTue = tue;
    }

    public void setWed(boolean wed) {
        isWed = wed;
    }
}
