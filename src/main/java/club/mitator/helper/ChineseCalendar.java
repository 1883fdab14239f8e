/*
 * Formats dates as Chinese labels and checks whether an instant falls on the same local day as a
 * reference time. An instance stores a reference instant and the start of its day, both in a frame
 * shifted by the default zone's raw offset, and isSameDay compares in that same frame. The static
 * helpers build relative day labels, weekday, full-date and month names from Joda DateTime or
 * threetenbp LocalDate by indexing fixed Monday-first tables. initLibraries preloads two data sets
 * with a Context.
 */
package club.mitator.helper;

import android.content.Context;
import android.text.format.DateUtils;

import app.prirerix.whatsidiom.calendar.LunarData;
import app.prirerix.whatsidiom.calendar.StemBranchData;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.threeten.bp.LocalDate;

import java.util.TimeZone;

public class ChineseCalendar {

    /**
     * Both weekday tables run Monday to Sunday, so the index is the ISO day of week minus 1
     * (Sunday, 7, maps to index 6).
     */
    private static final String[] shortWeekdays = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] longWeekdays = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    /**
     * Indexed by month number minus 1.
     */
    private static final String[] chineseMonths = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    long timeMillis;
    long dayStartMillis;
    /**
     * This is the raw offset, which leaves out daylight saving, and it is taken once at
     * construction, so a later change of default zone is not seen.
     */
    int offsetMillis;
    TimeZone timeZone;

    public ChineseCalendar(long timeMillis) {
        timeZone = TimeZone.getDefault();
        offsetMillis = timeZone.getRawOffset();

        this.timeMillis = timeMillis;
        // Worked example with an offset of 8 hours (28,800,000 ms): timeMillis 1,000 gives
        // 28,801,000 / 86,400,000 = 0, so dayStartMillis is 0, the start of the shifted day.
        dayStartMillis = (timeMillis + offsetMillis) / DateUtils.DAY_IN_MILLIS * DateUtils.DAY_IN_MILLIS;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isSameDay(long timeMillis) {
        // With dayStartMillis 0 and an 8-hour offset, a timeMillis of 57,600,000 gives 86,400,000,
        // which is not below a day, so it falls on the next day.
        long offset = timeMillis + offsetMillis - dayStartMillis;
        return 0 <= offset && offset < DateUtils.DAY_IN_MILLIS;
    }

    public static CharSequence dayLabel(DateTime date) {
        StringBuilder text = new StringBuilder();

        DateTime today = DateTime.now();
        // The count runs from date to today, so a past date gives a positive day and a future date
        // a negative one.
        Days diff = Days.daysBetween(date.toLocalDate(), today.toLocalDate());
        int day = diff.getDays();

        // A negative day means the date is after today: -1 is tomorrow, -2 the day after, and
        // the rest of the coming week shows a weekday. A day of 7 or more shows month and day
        // within 12 months.
        // Otherwise text stays empty and the full date is used.
        if (day < 0) {
            if (day == -1) {
                text.append("明天");
            } else if (day == -2) {
                text.append("后天");
            } else if (day > -7) {
                text.append(weekdayLabel(date, true));
            }
        } else if (day == 0) {
            text.append("今天");
        } else if (day == 1) {
            text.append("昨天");
        } else if (day == 2) {
            text.append("前天");
        } else if (day >= 7) {
            // Both dates are moved to the first of their month, so only calendar months count: a
            // date 11 months back keeps its month and day, and one 12 or more months back falls
            // through to the full date.
            DateTime a = new DateTime(date.getYear(), date.getMonthOfYear(), 1, 0, 0);
            DateTime b = new DateTime(today.getYear(), today.getMonthOfYear(), 1, 0, 0);
            Months monthDiff = Months.monthsBetween(a, b);

            int month = monthDiff.getMonths();
            if (month < 12) {
                text.append(String.format("%1$d月%2$d日 %3$s",
                        date.getMonthOfYear(), date.getDayOfMonth(), weekdayLabel(date, false)));
            }
        } else {
            text.append(weekdayLabel(date, true));
        }

        // This catches every branch that appended nothing: dates three or more days ahead of the
        // coming week, and past dates 12 or more months back.
        if (text.length() == 0) {
            text.append(String.format("%1$d年%2$d月%3$d日",
                    date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()));
        }

        return text;
    }

    public static CharSequence weekdayLabel(DateTime date, boolean longName) {
        int weekday = date.getDayOfWeek();
        // weekday must be 1 to 7 with 1 as Monday, to match the array order.
        return (longName ? longWeekdays : shortWeekdays)[weekday - 1];
    }

    public static CharSequence weekdayLabel(LocalDate date, boolean longName) {
        // threetenbp's DayOfWeek values also run 1 for Monday to 7 for Sunday, so the same tables
        // fit.
        int weekday = date.getDayOfWeek().getValue();
        return (longName ? longWeekdays : shortWeekdays)[weekday - 1];
    }

    public static CharSequence dateLabel(LocalDate date) {
        int year = date.getYear();
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();

        StringBuilder text = new StringBuilder();
        // Year, month and day are written without zero padding, followed by a space and the long
        // weekday name.
        text.append(String.format("%d年%d月%d日", year, month, day));
        text.append(' ');
        text.append(weekdayLabel(date, true));

        return text;
    }

    public static final void initLibraries(Context context) {
        // The lunar data is loaded first, then the stem-branch data, both with the given context.
        LunarData.preload(context);
        StemBranchData.preload(context);
    }

    /**
     * For example, month 11 reads index 10 and gives 十一月.
     */
    public static CharSequence monthLabel(LocalDate date) {
        // date.getMonthValue() must be 1 to 12, or the index is out of bounds.
        return chineseMonths[date.getMonthValue() - 1] + "月";
    }
}
