package com.evmevex.qysdk;

/**
 * The days of one month that hold recordings. The days array has a slot for every day of a month;
 * slots past the reported count stay empty (year 0).
 */
public class QYDaysIndex {
    private int daysnum;
    private int month;
    private int year;
    private final Day[] days = new Day[31];

    public QYDaysIndex() {
        for (int i = 0; i < days.length; i++) {
            days[i] = new Day();
        }
    }

    public int getDaysnum() {
        return daysnum;
    }

    public void setDaysnum(int daysnum) {
        this.daysnum = daysnum;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public Day[] getDays() {
        return days;
    }

    public static class Day {
        private int year;
        private int month;
        private int day;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }
}
