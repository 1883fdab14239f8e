package club.mitator.helper;

import android.content.Context;
import android.text.format.DateUtils;

import app.prirerix.whatsidiom.calendar.a_2;
import app.prirerix.whatsidiom.calendar.c_2;

import i.b.a.b_2;
import i.b.a.n;
import i.e.a.f_2;

import java.util.TimeZone;

public class ChineseCalendar {

    private static final String[] shortWeekdays = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] longWeekdays = new String[]{"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private static final String[] chineseMonths = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    long timeMillis;
    long dayStartMillis;
    int offsetMillis;
    TimeZone timeZone;

    public ChineseCalendar(long timeMillis) {
        timeZone = TimeZone.getDefault();
        offsetMillis = timeZone.getRawOffset();

        this.timeMillis = timeMillis;
        // Midnight on the shifted scale, using the raw offset, so DST is ignored. For example,
        // with UTC+8 the offset is 28,800,000 and timeMillis 0 gives 0. Division truncates toward
        // zero, so times before the epoch round up instead.
        dayStartMillis = (timeMillis + offsetMillis) / DateUtils.DAY_IN_MILLIS * DateUtils.DAY_IN_MILLIS;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public boolean isSameDay(long timeMillis) {
        // Both sides are shifted by the same offset. The result is true for offsets from 0 up to,
        // but not including, DAY_IN_MILLIS.
        long offset = timeMillis + offsetMillis - dayStartMillis;
        return 0 <= offset && offset < DateUtils.DAY_IN_MILLIS;
    }

    public static CharSequence dayLabel(b_2 date) {
        StringBuilder text = new StringBuilder();

        b_2 today = b_2.o();
        i.b.a.g_2 diff = i.b.a.g_2.a(date.n(), today.n());
        int day = diff.d();

        // A negative day means the date is after today: -1 is tomorrow, -2 the day after, and
        // later days show a weekday. A day of 7 or more shows month and day within 12 months.
        // Otherwise text stays empty and the full date is used.
        if (day < 0) {
            if (day == -1) {
                text.append("明天");
            } else if (day == -2) {
                text.append("后天");
            } else {
                text.append(weekdayLabel(date, true));
            }
        } else if (day == 0) {
            text.append("今天");
        } else if (day == 1) {
            text.append("昨天");
        } else if (day == 2) {
            text.append("前天");
        } else if (day >= 7) {
            b_2 a = new b_2(date.k(), date.g(), 1, 0, 0);
            b_2 b = new b_2(today.k(), today.g(), 1, 0, 0);
            n monthDiff = n.a(a, b);

            int month = monthDiff.d();
            if (month < 12) {
                text.append(String.format("%1$d月%2$d日 %3$s",
                        date.g(), date.e(), weekdayLabel(date, false)));
            }
        } else {
            text.append(weekdayLabel(date, true));
        }

        if (text.length() == 0) {
            text.append(String.format("%1$d年%2$d月%3$d日",
                    date.k(), date.g(), date.e()));
        }

        return text;
    }

    public static CharSequence weekdayLabel(b_2 date, boolean isNarrow) {
        int weekday = date.f();
        // weekday must be 1 to 7 with 1 as Monday, to match the array order. isNarrow selects the
        // long names.
        return (isNarrow ? longWeekdays : shortWeekdays)[weekday - 1];
    }

    public static CharSequence lunarWeekdayLabel(f_2 date, boolean isNarrow) {
        int weekday = date.d().getValue();
        return (isNarrow ? longWeekdays : shortWeekdays)[weekday - 1];
    }

    public static CharSequence dateLabel(f_2 date) {
        int year = date.j();
        int month = date.g();
        int day = date.c();

        StringBuilder text = new StringBuilder();
        text.append(String.format("%d年%d月%d日", year, month, day));
        text.append(' ');
        text.append(lunarWeekdayLabel(date, true));

        return text;
    }

    public static final void initLibraries(Context context) {
        a_2.b(context);
        c_2.b(context);
    }

    public static CharSequence monthLabel(f_2 date) {
        // date.g() must be 1 to 12, or the index is out of bounds.
        return chineseMonths[date.g() - 1] + "月";
    }
}
