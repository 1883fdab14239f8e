package app.prirerix.whatsidiom.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.daily.entry.DailyDataset;
import app.prirerix.whatsidiom.daily.entry.PunchEntry;

import club.mitator.app.MenuItemDispatcher;
import club.mitator.widget.SearchTitleBar;

import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.ui.h_2;

import i.e.a.f_2;
import i.e.a.i_2;
import i.e.a.p;

import java.util.Calendar;

public class CalendarFragment extends Fragment {

    SearchTitleBar titleBar;
    CalendarView calendarView;

    Calendar calendar;
    f_2 today;
    f_2 startDate;
    f_2 tomorrow;
    f_2 selectedDate;
    
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_calendar, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        
        titleBar = view.findViewById(R.id.title_bar);
        if (titleBar != null) {
            Toolbar toolbar = titleBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(this::onBackClick);
            toolbar.a(R.menu.calendar_menu);

            final MenuItemDispatcher mListener = new MenuItemDispatcher();
            mListener.register(R.id.menu_today, this::onTodayClick);
            toolbar.setOnMenuItemClickListener(mListener);
        }

        calendarView = view.findViewById(R.id.calendar_view);
        calendarView.setDayBinder(new DayBinder());
        calendarView.setMonthHeaderBinder(new MonthHeaderBinder());
        calendarView.setMonthScrollListener(new TitleUpdater());

        p now = p.g();
        p firstMonth = p.a(2020, i_2.JANUARY);
        p lastMonth = p.a(now.c(), i_2.DECEMBER);
        i.e.a.c_2 weekday = i.e.a.c_2.SUNDAY;
        calendarView.a(firstMonth, lastMonth, weekday);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        startDate = today;
        tomorrow = startDate.c(1L);
        
        long started = DailyDataset.getInstance().getPunchTable().getStarted();
        if (started > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(started);
            int fy = cal.get(Calendar.YEAR);
            int fm = cal.get(Calendar.MONTH) + 1;
            int fd = cal.get(Calendar.DAY_OF_MONTH);
            startDate = f_2.a(fy, fm, fd);
        }

        selectedDate = today;

        Intent intent = f().getIntent();
        int fyear = intent.getIntExtra("year", -1);
        int fmonth = intent.getIntExtra("month", -1);
        int fday = intent.getIntExtra("day", -1);
        if (fyear >= 0 && fmonth >= 0 && fday >= 0) {
            selectedDate = f_2.a(fyear, fmonth, fday);
        }

        f_2 toFirstMonth = f_2.b(selectedDate.j(), selectedDate.f(), 1);
        calendarView.a(toFirstMonth);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        today = f_2.o();
        calendar = Calendar.getInstance();
    }

    final void onBackClick(final View view) {
        FragmentActivity current = f();
        current.onBackPressed();
    }

    void onTodayClick(final int menuId) {
        returnDate(today);
    }
    
    private class DayBinder implements com.kizitonwose.calendarview.ui.b_2<DayViewHolder> {

        @Override
        public DayViewHolder a(View view) {
            return new DayViewHolder(view);
        }

        @Override
        public void a(DayViewHolder container, com.kizitonwose.calendarview.b.b_2 data) {
            container.bind(data);
        }
    }

    private class MonthHeaderBinder implements com.kizitonwose.calendarview.ui.e_2<MonthViewHolder> {

        @Override
        public MonthViewHolder a(View view) {
            return new MonthViewHolder(view);
        }

        @Override
        public void a(MonthViewHolder container, com.kizitonwose.calendarview.b.c_2 header) {
            container.bind(header);
        }
    }

    private class TitleUpdater implements f.r.c.b_2<com.kizitonwose.calendarview.b.c_2, f.n> {

        @Override
        public f.n b(com.kizitonwose.calendarview.b.c_2 header) {

            final int headerYear = header.d();
            final int headerMonth = header.a();

            final String someTitle = String.format("%d年%d月", headerYear, headerMonth);

            titleBar.setTitle(someTitle);

            return null;
        }
    }

    private class MonthViewHolder extends h_2 {

        TextView titleText;

        MonthViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
        }

        void bind(final com.kizitonwose.calendarview.b.c_2 data) {

            final Context context = a().getContext();

            int month = data.a();

            final String titleString = String.format("%d月", month);
            titleText.setText(titleString);
            titleText.setWidth(calendarView.getWidth() / 7);

            f_2 firstDay = data.e().c(1);
            int firstDayOfWeek = firstDay.d().getValue();
            if (firstDayOfWeek == 7) {
                firstDayOfWeek = 0;
            }
            final int padding = firstDayOfWeek * calendarView.getWidth() / 7;
            a().setPadding(padding, 0, 0, 0);
        }
    }

    private class DayViewHolder extends h_2 {

        com.kizitonwose.calendarview.b.b_2 day;
        TextView dayText;
        TextView punchMark;
        View dayMark;

        DayViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.title_text);
            punchMark = itemView.findViewById(R.id.punch_mark);
            dayMark = itemView.findViewById(R.id.day_mark);
            itemView.setOnClickListener(this::onDayClick);
        }

        void onDayClick(View view) {
            if (day == null) return;
            returnDate(day.a());
        }

        void bind(final com.kizitonwose.calendarview.b.b_2 data) {
            day = data;

            final Context context = a().getContext();

            final String labelString = "" + data.a().c();
            dayText.setText(labelString);

            dayText.setTextColor(getDayTextColor(context, data.a(), today));
            dayText.setBackgroundResource(getSelectionBackground(context, data.a(), today));
            dayText.setSelected(data.a().equals(selectedDate));

            if (data.b() == com.kizitonwose.calendarview.b.d_2.THIS_MONTH) {
                // last day of the month, to mark cells above the final week row
                f_2 eom = data.a().c(data.a().l());
                int eomWeekday = eom.d().getValue();
                if (eomWeekday == 7) eomWeekday = 0;
                int shower = eom.c() - data.a().c();
                if (shower > eomWeekday) {
                    dayMark.setVisibility(View.VISIBLE);
                } else {
                    dayMark.setVisibility(View.INVISIBLE);
                }
            }

            punchMark.setVisibility(View.INVISIBLE);
            int punchBackground = getDayBackground(data.a());
            if (punchBackground != 0) {
                punchMark.setVisibility(View.VISIBLE);
                punchMark.setBackgroundResource(punchBackground);
            }

            int visible = View.INVISIBLE;
            if (data.b() == com.kizitonwose.calendarview.b.d_2.THIS_MONTH) {
                visible = View.VISIBLE;
            }
            a().setVisibility(visible);
        }
    }
    
    private PunchEntry findPunch(f_2 date) {
        if (date.compareTo(startDate) < 0) {
            return null;
        }
        if (date.compareTo(tomorrow) >= 0) {
            return null;
        }

        for (final PunchEntry entry : DailyDataset.getInstance().getPunchTable().getList()) {
            calendar.setTimeInMillis(entry.getStarted());
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH) + 1;
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            if (year == date.j() && month == date.g() && day == date.c()) {
                return entry;
            }
        }

        return null;
    }

    private int getDayBackground(f_2 date) {
        if (date.compareTo(tomorrow) >= 0) {
            return 0;
        }
        if (date.compareTo(startDate) < 0) {
            return 0;
        }

        PunchEntry entry = findPunch(date);

        if (date.compareTo(today) != 0) {
            if (entry != null) {
                int progress = entry.getProgress();
                int target = entry.getTarget();
                if (progress == 0) {
                    return R.drawable.bg_unqualified_circle;
                } else if (progress < target) {
                    return R.drawable.bg_waiting_circle;
                } else {
                    return R.drawable.bg_pass_circle;
                }
            } else {
                return R.drawable.bg_unqualified_circle;
            }
        } else {
            if (entry != null) {
                if (entry.getProgress() >= entry.getTarget()) {
                    return R.drawable.bg_pass_circle;
                }
            }
        }

        return 0;
    }

    private static int getSelectionBackground(Context context, f_2 date, f_2 selectedDate) {
        if (date.compareTo(selectedDate) == 0) {
            return R.drawable.bg_selected;
        } else {
            return R.drawable.bg_unselected;
        }
    }

    private static ColorStateList getDayTextColor(Context context, f_2 date, f_2 selectedDate) {
        int colorId;
        if (date.compareTo(selectedDate) == 0) {
            colorId = R.color.colorBackground;
        } else {
            i.e.a.c_2 dayOfWeek = date.d();
            if (dayOfWeek == i.e.a.c_2.SUNDAY || dayOfWeek == i.e.a.c_2.SATURDAY) {
                colorId =  R.color.colorWeekend;
            } else {
                colorId = R.color.colorWorkday;
            }
        }
        return context.getResources().getColorStateList(colorId);
    }
    
    void returnDate(f_2 date) {
        final int year = date.j();
        final int month = date.g();
        final int day = date.c();

        Intent result = new Intent();
        result.putExtra("year", year);
        result.putExtra("month", month);
        result.putExtra("day", day);

        FragmentActivity current = f();
        current.setResult(Activity.RESULT_OK, result);
        current.onBackPressed();
    }
}
