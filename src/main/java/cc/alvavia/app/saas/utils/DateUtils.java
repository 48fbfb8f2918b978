/*
 * Turns yyyy-MM-dd strings into Date values and back, and builds the seven-day Sunday-to-Saturday
 * week around a chosen day. getCustomDayToDays parses the string and reads its weekday. It then
 * steps backwards and forwards with getDateBefore and getDateAfter, formatting each neighbour with
 * the same pattern. formatDate chains StringToDate with a month-and-day pattern. Each parsing,
 * formatting or date-shifting call builds its own SimpleDateFormat or Calendar, so none is shared
 * between calls, and these all use the device's default time zone.
 */
package cc.alvavia.app.saas.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DateUtils {


    /**
     * 根据日期，获取该日期所在周的日期
     *
     * @param dateStr 点击天的日期
     * @return 该日期所在周从周日到周六的日期列表，解析失败时为空列表
     */
    public static List<String> getCustomDayToDays(String dateStr) {
        // This Calendar is used only to read the weekday; the neighbouring days come from fresh
        // Calendars inside getDateBefore and getDateAfter.
        Calendar calendar = Calendar.getInstance();
        // The weekday is read in the zone the date is parsed in, so a device zone east of GMT+8
        // does not move it a day back.
        calendar.setTimeZone(TimeZone.getDefault());

        // The parser is lenient by default, so an out-of-range day such as 2024-02-30 rolls over
        // to 2024-03-01 instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<String> showDaes = new ArrayList<>();
        Date date;
        try {
            // Only ParseException is caught below; on unparseable text the method returns the
            // still-empty list, and any other exception propagates to the caller.
            date = sdf.parse(dateStr);
            calendar.setTime(date);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so item minus 1 days lie
            // before the date and 7 minus item lie after it; e.g. 2024-05-15 is a Wednesday (4),
            // giving three days back and three ahead: 05-12 through 05-18.
            int item = calendar.get(Calendar.DAY_OF_WEEK);//获取指定日期转换成星期几day必须是1-7之间
            if (item == 1) {//当是周日的时候，显示7天，周日到周六
                Date date1 = DateUtils.getDateAfter(date, 1);
                Date date2 = DateUtils.getDateAfter(date, 2);
                Date date3 = DateUtils.getDateAfter(date, 3);
                Date date4 = DateUtils.getDateAfter(date, 4);
                Date date5 = DateUtils.getDateAfter(date, 5);
                Date date6 = DateUtils.getDateAfter(date, 6);
                // The clicked day is added as the caller's own string, not reformatted, while its
                // six neighbours are formatted with sdf.
                showDaes.add(dateStr);
                showDaes.add(sdf.format(date1));
                showDaes.add(sdf.format(date2));
                showDaes.add(sdf.format(date3));
                showDaes.add(sdf.format(date4));
                showDaes.add(sdf.format(date5));
                showDaes.add(sdf.format(date6));
            }
            if (item == 2) {//当是周一的时候，显示7天，周日到周六
                // Each branch adds the earlier days from the farthest back to the nearest, so the
                // list stays in calendar order with Sunday first.
                showDaes.add(sdf.format(DateUtils.getDateBefore(date, 1)));
                showDaes.add(dateStr);
                Date date1 = DateUtils.getDateAfter(date, 1);
                Date date2 = DateUtils.getDateAfter(date, 2);
                Date date3 = DateUtils.getDateAfter(date, 3);
                Date date4 = DateUtils.getDateAfter(date, 4);
                Date date5 = DateUtils.getDateAfter(date, 5);
                showDaes.add(sdf.format(date1));
                showDaes.add(sdf.format(date2));
                showDaes.add(sdf.format(date3));
                showDaes.add(sdf.format(date4));
                showDaes.add(sdf.format(date5));
            }
            if (item == 3) {//当是周二的时候，显示7天，周日到周六
                Date date1 = DateUtils.getDateBefore(date, 1);
                showDaes.add(sdf.format(DateUtils.getDateBefore(date, 2)));
                showDaes.add(sdf.format(date1));
                showDaes.add(dateStr);
                Date date3 = DateUtils.getDateAfter(date, 1);
                Date date4 = DateUtils.getDateAfter(date, 2);
                Date date5 = DateUtils.getDateAfter(date, 3);
                Date date6 = DateUtils.getDateAfter(date, 4);
                showDaes.add(sdf.format(date3));
                showDaes.add(sdf.format(date4));
                showDaes.add(sdf.format(date5));
                showDaes.add(sdf.format(date6));
            }

            if (item == 4) {//当是周三的时候，显示7天，周日到周六
                Date date1 = DateUtils.getDateBefore(date, 1);
                Date date2 = DateUtils.getDateBefore(date, 2);
                showDaes.add(sdf.format(DateUtils.getDateBefore(date, 3)));
                showDaes.add(sdf.format(date2));
                showDaes.add(sdf.format(date1));
                showDaes.add(dateStr);
                Date date4 = DateUtils.getDateAfter(date, 1);
                Date date5 = DateUtils.getDateAfter(date, 2);
                Date date6 = DateUtils.getDateAfter(date, 3);
                showDaes.add(sdf.format(date4));
                showDaes.add(sdf.format(date5));
                showDaes.add(sdf.format(date6));
            }

            if (item == 5) {//当是周四的时候，显示7天，周日到周六
                Date date1 = DateUtils.getDateBefore(date, 1);
                Date date2 = DateUtils.getDateBefore(date, 2);
                Date date3 = DateUtils.getDateBefore(date, 3);
                showDaes.add(sdf.format(DateUtils.getDateBefore(date, 4)));
                showDaes.add(sdf.format(date3));
                showDaes.add(sdf.format(date2));
                showDaes.add(sdf.format(date1));
                showDaes.add(dateStr);
                Date date5 = DateUtils.getDateAfter(date, 1);
                Date date6 = DateUtils.getDateAfter(date, 2);
                showDaes.add(sdf.format(date5));
                showDaes.add(sdf.format(date6));
            }

            if (item == 6) {//当是周五的时候，显示7天，周日到周六
                Date date1 = DateUtils.getDateBefore(date, 1);
                Date date2 = DateUtils.getDateBefore(date, 2);
                Date date3 = DateUtils.getDateBefore(date, 3);
                Date date4 = DateUtils.getDateBefore(date, 4);
                showDaes.add(sdf.format(DateUtils.getDateBefore(date, 5)));
                showDaes.add(sdf.format(date4));
                showDaes.add(sdf.format(date3));
                showDaes.add(sdf.format(date2));
                showDaes.add(sdf.format(date1));
                showDaes.add(dateStr);
                Date date6 = DateUtils.getDateAfter(date, 1);
                showDaes.add(sdf.format(date6));


            }

            if (item == 7) {//当是周六的时候，显示7天，周日到周六
                Date date1 = DateUtils.getDateBefore(date, 1);
                Date date2 = DateUtils.getDateBefore(date, 2);
                Date date3 = DateUtils.getDateBefore(date, 3);
                Date date4 = DateUtils.getDateBefore(date, 4);
                Date date5 = DateUtils.getDateBefore(date, 5);
                showDaes.add(sdf.format(DateUtils.getDateBefore(date, 6)));
                showDaes.add(sdf.format(date5));
                showDaes.add(sdf.format(date4));
                showDaes.add(sdf.format(date3));
                showDaes.add(sdf.format(date2));
                showDaes.add(sdf.format(date1));
                showDaes.add(dateStr);


            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Holds exactly seven entries for a parsed date, since DAY_OF_WEEK always lands in one of
        // the seven branches.
        return showDaes;

    }

    /**
     * 日期格式化
     *
     * @param date yyyy-MM-dd 格式的日期
     * @return MM月dd日 格式的日期
     */
    public static String formatDate(String date) {
        // 第一步：将给定的时间格式给格式化，
        SimpleDateFormat mSdf = new SimpleDateFormat("MM月dd日");

        // 第二步，将字符串形式的时间变成date类型
        Date mDate = DateUtils.StringToDate(date);

        // 第三步，获取相应的日期和时间
        return mSdf.format(mDate);
    }

    //获取指定日期的前day天
    public static Date getDateBefore(Date d, int day) {
        // Subtracts from the day-of-month field and lets the lenient Calendar carry into earlier
        // months and years, keeping the time of day; e.g. 2024-03-02 minus 3 sets the day to -1,
        // which normalizes to 2024-02-28. A negative day moves forward instead.
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    //获取指定日期的后day天
    public static Date getDateAfter(Date d, int day) {
        // Mirror of getDateBefore: adding past the month's end carries over, e.g. 2024-01-30 plus
        // 3 sets the day to 33, which becomes 2024-02-02.
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }

    // string对象转date类型的方法
    public static Date StringToDate(String date) {
        // Returns null, after printing the stack trace, when the text does not match yyyy-MM-dd,
        // so callers must handle a null result.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date2 = null;
        try {
            date2 = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2;
    }

    // Date类型对象转String的方法
    public static String DateToString(Date date) {
        // Formats with zero padding, so it reverses StringToDate for dates parsed from that same
        // pattern.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatDateToMMDD(Date date) {
        // Month and day only, e.g. 2024-05-15 becomes 05月15日; the year is dropped.
        return new SimpleDateFormat("MM月dd日").format(date);
    }

    public static String formatDateToDay(String date) {
        // Takes the third dash-separated piece without parsing, so 2024-05-15 yields "15" and
        // 2024-05-07 yields "07" with the zero kept; a string with fewer than two dashes throws
        // ArrayIndexOutOfBoundsException.
        return date.split("-")[2];
    }
}
