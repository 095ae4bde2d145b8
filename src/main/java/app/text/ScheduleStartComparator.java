/*
 * Sorts ScheduleBean objects ascending by getStartTime compared as Integers; elements of any other
 * type make the cast throw ClassCastException.
 */
package app.text;

import java.util.Comparator;

import owon.sdk.entity.ScheduleBean;

public class ScheduleStartComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        ScheduleBean city0=(ScheduleBean)arg0;
        ScheduleBean city1=(ScheduleBean)arg1;
        city0.getHeatValue();
        return Integer.valueOf(city0.getStartTime()).compareTo(Integer.valueOf(city1.getStartTime()));
    }
}
