/*
 * Converts between calendar fields, second counts and display strings. toEpochSeconds counts
 * seconds from the start of 2000 by arithmetic, and fromSecondsSince2000 walks such a count back
 * into a Time, which formatTime and formatDateTime render after switching it to GMT+8:00;
 * fromUnixSeconds does the same walk from 1970. toTimestamp and getUtcOffsetHours rely on
 * java.util time zones instead, and nowSecondsSince2000 measures the present against
 * STANDARD_2000_MS. Months are zero-based on input to the two to- methods but come out 1-based
 * from the two from- methods.
 */
package app.text;

import android.content.Context;
import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

import owon.sdk.util.SharePreferenceUtil;

public abstract class TimeUtil {

    /**
     * Epoch-millisecond reference that nowSecondsSince2000 subtracts from the shifted current
     * time.
     */
    private static long STANDARD_2000_MS = 946656000000L;

    //按保存的时区把日期换算成时间戳（秒）
    public static long toTimestamp(Context context,int year, int month, int day, int hours, int mins, int secs){
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(context, "owon_info");
        String timezone = sharePreferenceUtil.getTimeZone();//先获取的GTM时区

        Calendar saveCalendar = Calendar.getInstance();
        // The zone ID comes from the saved owon_info preferences; an unrecognised ID makes
        // TimeZone.getTimeZone fall back to GMT.
        saveCalendar.setTimeZone(TimeZone.getTimeZone(timezone));//切换到当前要设置的时区
        saveCalendar.set(year,month,day,hours,mins,secs);
        // Calendar.set leaves the current millisecond in place; dividing by 1000 drops it.
        long timestamp = (saveCalendar.getTimeInMillis())/1000 ;

        return timestamp;
    }

    /**
     * Example: year 2001, month 0, day 1 at midnight counts the 366 days of 2000, so 366*86400 =
     * 31622400 seconds.
     */
    public static long toEpochSeconds(int year, int month, int day, int hours, int mins, int secs) {
        int months = 0;
        int years = 0;
        month +=1;//公历1月份为0

        // Adds one day for every fourth year from 2000 to year-1 plus 365 per year: for 2005,
        // (2004-2000)/4+1 = 2 and 5*365 = 1825, giving 1827 days. Years up to 2000 add nothing.
        if((year-1)<2000){
            years = 0;
        }else {
            years = ((year-1)-2000)/4+1+(year-2000)*365;
        }


        // A month outside 0..11 on input reaches default and returns 0.
        if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
            switch (month) {
                case 1:
                    months = 0;
                    break;
                case 2:
                    months = 31;
                    break;
                case 3:
                    months = 31 + 29;
                    break;
                case 4:
                    months = 31 + 29 + 31;
                    break;
                case 5:
                    months = 31 + 29 + 31 + 30;
                    break;
                case 6:
                    months = 31 + 29 + 31 + 30 + 31;
                    break;
                case 7:
                    months = 31 + 29 + 31 + 30 + 31 + 30;
                    break;
                case 8:
                    months = 31 + 29 + 31 + 30 + 31 + 30 + 31;
                    break;
                case 9:
                    months = 31 + 29 + 31 + 30 + 31 + 30 + 31 + 31;
                    break;
                case 10:
                    months = 31 + 29 + 31 + 30 + 31 + 30 + 31 + 31 + 30;
                    break;
                case 11:
                    months = 31 + 29 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31;
                    break;
                case 12:
                    months = 31 + 29 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31 + 30;
                    break;
                default:
                    return 0;
            }
        } else {
            switch (month) {
                case 1:
                    months = 0;
                    break;
                case 2:
                    months = 31;
                    break;
                case 3:
                    months = 28 + 31;
                    break;
                case 4:
                    months = 31 + 28 + 31;
                    break;
                case 5:
                    months = 31 + 28 + 31 + 30;
                    break;
                case 6:
                    months = 31 + 28 + 31 + 30 + 31;
                    break;
                case 7:
                    months = 31 + 28 + 31 + 30 + 31 + 30;
                    break;
                case 8:
                    months = 31 + 28 + 31 + 30 + 31 + 30 + 31;
                    break;
                case 9:
                    months = 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31;
                    break;
                case 10:
                    months = 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30;
                    break;
                case 11:
                    months = 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31;
                    break;
                case 12:
                    months = 31 + 28 + 31 + 30 + 31 + 30 + 31 + 31 + 30 + 31 + 30;
                    break;
                default:
                    return 0;
            }
        }

        // All terms stay int until the final widening, so the sum wraps once it passes
        // Integer.MAX_VALUE, about 68 years past 2000.
        years *= 24 * 60 * 60;
        months *= 24 * 60 * 60;
        day -= 1;
        day *= 24 * 60 * 60;
        hours *= 60 * 60;
        mins *= 60;
        secs *= 1;
        return years + months + day + hours + mins + secs;
    }

    public static String formatTime(long timestamp) {


            Time t = fromSecondsSince2000(timestamp);
        // The fields are read in the Time's own zone, the device default for new Time(), and
        // re-expressed in GMT+8:00.
        t.switchTimezone("GMT+8:00");

        String hourStr;
        // Each field below 10 gets a leading zero so the result keeps the HH:mm:ss shape.
        if (t.hour <10) {
            hourStr = "0" + t.hour;
        }else {
            hourStr = "" + t.hour;
        }

        String minuteStr;
            if (t.minute<10) {
                minuteStr = "0" + t.minute;
            }else {
                minuteStr = "" + t.minute;
            }

            String secondStr;
            if (t.second <10) {
                secondStr = "0" + t.second;
            }else {
                secondStr = "" + t.second;
            }

            String str = hourStr + ":" + minuteStr + ":" + secondStr ;

            return str;
        }

 public static String formatDateTime(long timestamp) {

        Time t = fromSecondsSince2000(timestamp);
        // fromSecondsSince2000 returns a 1-based month while Time counts months from 0, so it is
        // shifted before switchTimezone normalises the fields; the +1 below restores it for
        // display.
        t.month = t.month - 1;
        t.switchTimezone("GMT+8:00");//获得当前时区的时间


        String yearStr = t.year + "";

        String monthStr;
        if (t.month + 1<10) {
            monthStr = "0" + (t.month + 1);
        }else {
            monthStr = "" + (t.month + 1);
        }

     String dayStr;
     if (t.monthDay<10) {
         dayStr = "0" + t.monthDay;
     }else {
         dayStr = "" + t.monthDay;
     }

     String hourStr;
     if (t.hour <10) {
         hourStr = "0" + t.hour ;
     }else {
         hourStr = "" + t.hour ;
     }

     String minuteStr;
     if (t.minute<10) {
         minuteStr = "0" + t.minute;
     }else {
         minuteStr = "" + t.minute;
     }

     String secondStr;
     if (t.second <10) {
         secondStr  = "0" + t.second;
     }else {
         secondStr = "" + t.second;
     }

        return yearStr + "-"
            + monthStr + "-"
            + dayStr + " "
            + hourStr + ":"
            + minuteStr + ":"
            + secondStr;
}

    /**
     * Splits off the time of day by division, then steps one day at a time from year 2000, month
     * 1, day 1, so the work grows with the input: 2678400 s is 31 days and lands on month 2, day
     * 1, and 3661 more seconds give 1:01:01. Negative input skips the loop and leaves negative
     * time fields.
     */
    public static Time fromSecondsSince2000(long timeInSec) {
        int[] MONTH_MAX_DAYS = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};//平年每月的天数数组
        long year = 2000;
        long month = 1;
        long day = 1;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // Tracks whether the year being walked is a leap year; it is recomputed only when the walk
        // rolls into a new year.
        int isLeapYear = 1;//第一个2000年为闰年
        int maxDay = 0;

        long totalDay = timeInSec / (60 * 60 * 24);//获得2000年以来的天数　
        long remainderSeconds = timeInSec - totalDay * (60 * 60 * 24);//以后计算时分秒　
        hour = remainderSeconds / (60 * 60);
        remainderSeconds = remainderSeconds - hour * (60 * 60);
        minute = remainderSeconds / (60);
        remainderSeconds = remainderSeconds - minute * (60);
        second = remainderSeconds;

        for(long i =0; i< totalDay;i++){//normalization

            if(isLeapYear == 1 && month == 2){//判断是否为闰年的闰月
                maxDay = 29;
            }else {
                maxDay = MONTH_MAX_DAYS[((int) month) - 1];//其他月份正常的天数

            }

            if(maxDay == day){//判断到当月的最大天数则为下月
                month = month + 1;
                day = 1;
            }else {
                day = day + 1;
            }

            if(13 == month){//过了年末最后一天（12月31日）,加一年
                year = year + 1;
                if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {//判断下一年能否被4整除并且不能被100整除，或者能被400整除
                    isLeapYear = 1;//闰年
                    month = 1;

                }else {
                    isLeapYear = 0;
                    month = 1;

                }
            }
        }
        // The fields are set directly, so month holds 1..12 rather than Time's 0..11.
        Time resTime = new Time();
        resTime.year = (int) year;
        resTime.month = (int) month;
        resTime.monthDay = (int) day;
        resTime.hour = (int) hour;
        resTime.minute = (int) minute;
        resTime.second = (int) second;
        return resTime;
    }

    /**
     * Same walk as fromSecondsSince2000, starting from year 1970 with its leap flag off.
     */
    public static Time fromUnixSeconds(long unixSeconds) {
        //从1970.1.1开始到现在秒数
        int[] MONTH_MAX_DAYS = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};//平年每月的天数数组
        long year = 1970;
        long month = 1;
        long day = 1;
        long hour = 0;
        long minute = 0;
        long second = 0;
        int isLeapYear = 0;//1970年不是闰年
        int maxDay = 0;

        long totalDay = unixSeconds / (24 * 60 * 60);//获得1970年以来的天数　
        long remainderSeconds = unixSeconds - totalDay * (24 * 60 * 60);//以后计算时分秒　
        hour = remainderSeconds / (60 * 60);
        remainderSeconds = remainderSeconds - hour * (60 * 60);
        minute = remainderSeconds / 60;
        remainderSeconds = remainderSeconds - minute * 60;
        second = remainderSeconds;
        for(long i =0; i< totalDay;i++){//normalization

            if(isLeapYear == 1 && month == 2){//判断是否为闰年的闰月
                maxDay = 29;
            }else {
                maxDay = MONTH_MAX_DAYS[((int) month) - 1];//其他月份正常的天数

            }

            if(maxDay == day){//判断到当月的最大天数则为下月
                month = month + 1;
                day = 1;
            }else {
                day = day + 1;
            }

            if(13 == month){//过了年末最后一天（12月31日）,加一年
                year = year + 1;
                if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {//判断下一年能否被4整除并且不能被100整除，或者能被400整除
                    isLeapYear = 1;//闰年
                    month = 1;

                }else {
                    isLeapYear = 0;
                    month = 1;

                }
            }
        }
        Time resTime = new Time();
        resTime.year = (int) year;
        resTime.month = (int) month;
        resTime.monthDay = (int) day;
        resTime.hour = (int) hour;
        resTime.minute = (int) minute;
        resTime.second = (int) second;
        return resTime;
    }

    public static long nowSecondsSince2000() {
        Calendar instance = Calendar.getInstance();
        // Moves the instant back by the device zone's raw and daylight offsets, so in a zone at
        // UTC+8 the result is 28800 seconds less than the plain difference.
        instance.add(Calendar.MILLISECOND,

                -((instance.get(Calendar.ZONE_OFFSET) + instance.get(Calendar.DST_OFFSET))));

        long passed = instance.getTimeInMillis() - STANDARD_2000_MS;
        return passed / 1000;

    }



    /**
     * Uses the zone's offset at the current moment, daylight saving included; an unrecognised ID
     * falls back to GMT and gives 0.0.
     */
    public static float getUtcOffsetHours(String timezone) {
        TimeZone tz = TimeZone.getTimeZone(timezone);
        Calendar calendar=Calendar.getInstance();
        long timestamp=calendar.getTimeInMillis();
       int offset= tz.getOffset(timestamp);
        int p=Math.abs(offset),hour,minutes;
        hour=p/3600000;
        minutes=(p/60000)%60;
        // The sign is applied to the hour text separately so sub-hour offsets keep it: -0:30 gives
        // "-0.0" minus 0.5 = -0.5, and +5:30 gives 5.5.
        if(offset<0){
            return Float.valueOf("-"+String.valueOf(hour)+".0")-(float)(minutes/60.0);
        }else{
            return Float.valueOf(String.valueOf(hour)+".0")+(float)(minutes/60.0);
        }
    }

}
