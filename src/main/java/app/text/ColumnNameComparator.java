/*
 * Orders PCT503ScheduleBean objects ascending by getColumnname boxed as an Integer; any other
 * element type makes the cast throw ClassCastException.
 */
package app.text;

import java.util.Comparator;

import owon.sdk.entity.PCT503ScheduleBean;

public class ColumnNameComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        PCT503ScheduleBean c1 = (PCT503ScheduleBean) o1;
        PCT503ScheduleBean c2 = (PCT503ScheduleBean) o2;
        return Integer.valueOf(c1.getColumnname()).compareTo(Integer.valueOf(c2.getColumnname()));

    }
}
