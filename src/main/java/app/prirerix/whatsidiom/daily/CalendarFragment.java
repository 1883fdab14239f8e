/*
 * Shows a month-by-month calendar from January 2020 to December of the current year and returns a
 * picked date to the calling activity. onCreate fixes today and onViewCreated wires the toolbar
 * and the binders. onActivityCreated derives startDate from the punch table's start time, sets
 * tomorrow, reads a preselected date from the intent extras and scrolls to its month. Each day
 * cell is coloured by selection and weekend, and shows a punch mark chosen by getDayBackground
 * from that day's progress against its target. Tapping a day or the today menu item goes through
 * returnDate, which sets the result and leaves.
 */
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

import club.mitator.app.MenuItemClickDispatcher;
import club.mitator.widget.SearchTitleBar;

import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.ViewContainer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;
import org.threeten.bp.YearMonth;

import java.util.Calendar;

public class CalendarFragment extends Fragment {

    SearchTitleBar titleBar;
    CalendarView calendarView;

    /**
     * Scratch Calendar reused by findPunch to split each punch timestamp into local year, month
     * and day.
     */
    Calendar calendar;
    /**
     * Fixed when the fragment is created, so it does not roll over while the screen stays open.
     */
    LocalDate today;
    /**
     * First day that can carry a punch mark; this is today unless the punch table records an
     * earlier start.
     */
    LocalDate startDate;
    /**
     * Exclusive upper bound for punch marks, so days after today get none.
     */
    LocalDate tomorrow;
    /**
     * Day drawn as selected; taken from the intent extras, else today.
     */
    LocalDate selectedDate;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        titleBar = view.findViewById(R.id.title_bar);
        // The title bar is optional in the layout; without it there is no toolbar menu.
        if (titleBar != null) {
            Toolbar toolbar = titleBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(this::onBackClick);
            toolbar.inflateMenu(R.menu.calendar_menu);

            final MenuItemClickDispatcher mListener = new MenuItemClickDispatcher();
            // Only the today item is routed; it returns today as the result.
            mListener.register(R.id.menu_today, this::onTodayClick);
            toolbar.setOnMenuItemClickListener(mListener);
        }

        calendarView = view.findViewById(R.id.calendar_view);
        calendarView.setDayBinder(new DayBinder());
        calendarView.setMonthHeaderBinder(new MonthHeaderBinder());
        calendarView.setMonthScrollListener(new TitleUpdater());

        YearMonth now = YearMonth.now();
        YearMonth firstMonth = YearMonth.of(2020, Month.JANUARY);
        YearMonth lastMonth = YearMonth.of(now.getYear(), Month.DECEMBER);
        // Sunday is the first column, which is why the header and day-mark code map ISO Sunday (7)
        // to 0.
        DayOfWeek weekday = DayOfWeek.SUNDAY;
        calendarView.setup(firstMonth, lastMonth, weekday);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // today was set in onCreate, which runs before this method.
        startDate = today;
        tomorrow = startDate.plusDays(1L);
        
        long started = DailyDataset.getInstance().getPunchTable().getStarted();
        // A value of zero or less means no recorded start and keeps startDate at today.
        if (started > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(started);
            int fy = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, while LocalDate months are 1-based.
            int fm = cal.get(Calendar.MONTH) + 1;
            int fd = cal.get(Calendar.DAY_OF_MONTH);
            startDate = LocalDate.of(fy, fm, fd);
        }

        selectedDate = today;

        Intent intent = requireActivity().getIntent();
        int fyear = intent.getIntExtra("year", -1);
        int fmonth = intent.getIntExtra("month", -1);
        int fday = intent.getIntExtra("day", -1);
        // All three extras must be present; the month is 1-based, matching what returnDate writes.
        // LocalDate.of throws DateTimeException for out-of-range values.
        if (fyear >= 0 && fmonth >= 0 && fday >= 0) {
            selectedDate = LocalDate.of(fyear, fmonth, fday);
        }

        // Scrolling to the first of the month brings the selected day's month into view.
        LocalDate toFirstMonth = LocalDate.of(selectedDate.getYear(), selectedDate.getMonth(), 1);
        calendarView.scrollToDate(toFirstMonth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        today = LocalDate.now();
        calendar = Calendar.getInstance();
    }

    final void onBackClick(final View view) {
        FragmentActivity current = requireActivity();
        current.onBackPressed();
    }

    void onTodayClick(final int menuId) {
        returnDate(today);
    }
    
    private class DayBinder implements com.kizitonwose.calendarview.ui.DayBinder<DayViewHolder> {

        @Override
        public DayViewHolder create(View view) {
            return new DayViewHolder(view);
        }

        @Override
        public void bind(DayViewHolder container, CalendarDay data) {
            container.bind(data);
        }
    }

    private class MonthHeaderBinder implements com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder<MonthViewHolder> {

        @Override
        public MonthViewHolder create(View view) {
            return new MonthViewHolder(view);
        }

        @Override
        public void bind(MonthViewHolder container, CalendarMonth header) {
            container.bind(header);
        }
    }

    /**
     * Runs as months scroll; for year Y and month 3 the title reads "Y年3月".
     */
    private class TitleUpdater implements Function1<CalendarMonth, Unit> {

        @Override
        public Unit invoke(CalendarMonth header) {

            final int headerYear = header.getYear();
            final int headerMonth = header.getMonth();

            final String title = String.format("%d年%d月", headerYear, headerMonth);

            titleBar.setTitle(title);

            return null;
        }
    }

    /**
     * Month header whose label is shifted right so it sits above the column of the month's first
     * day.
     */
    private class MonthViewHolder extends ViewContainer {

        TextView titleText;

        MonthViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
        }

        void bind(final CalendarMonth data) {

            final Context context = getView().getContext();

            int month = data.getMonth();

            final String titleString = String.format("%d月", month);
            titleText.setText(titleString);
            // The label is one day column wide.
            titleText.setWidth(calendarView.getWidth() / 7);

            LocalDate firstDay = data.getYearMonth().atDay(1);
            // ISO weekday values run from Monday 1 to Sunday 7; Sunday becomes 0 to match the
            // Sunday-first layout.
            int firstDayOfWeek = firstDay.getDayOfWeek().getValue();
            if (firstDayOfWeek == 7) {
                firstDayOfWeek = 0;
            }
            // A month starting on Wednesday (3) in a 700-pixel-wide calendar gets 3 * 700 / 7 =
            // 300 pixels, placing the label over the fourth column.
            final int padding = firstDayOfWeek * calendarView.getWidth() / 7;
            getView().setPadding(padding, 0, 0, 0);
        }
    }

    private class DayViewHolder extends ViewContainer {

        /**
         * Day last bound to this holder, read by the click handler.
         */
        CalendarDay day;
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
            // Null until the first bind.
            if (day == null) return;
            returnDate(day.getDate());
        }

        void bind(final CalendarDay data) {
            day = data;

            final Context context = getView().getContext();

            final String labelString = "" + data.getDate().getDayOfMonth();
            dayText.setText(labelString);

            dayText.setTextColor(getDayTextColor(context, data.getDate(), selectedDate));
            dayText.setBackgroundResource(getSelectionBackground(context, data.getDate(), selectedDate));
            dayText.setSelected(data.getDate().equals(selectedDate));

            if (data.getOwner() == DayOwner.THIS_MONTH) {
                // last day of the month, to mark cells above the final week row
                LocalDate eom = data.getDate().withDayOfMonth(data.getDate().lengthOfMonth());
                int eomWeekday = eom.getDayOfWeek().getValue();
                if (eomWeekday == 7) eomWeekday = 0;
                // The mark shows for days above the final week row. In a 30-day month ending on
                // Tuesday (2), day 27 has 3 days after it, and 3 > 2, so it is marked. Day 28
                // falls on Sunday with 2 days after it, sits in the last row and is not marked.
                int daysAfter = eom.getDayOfMonth() - data.getDate().getDayOfMonth();
                if (daysAfter > eomWeekday) {
                    dayMark.setVisibility(View.VISIBLE);
                } else {
                    dayMark.setVisibility(View.INVISIBLE);
                }
            }

            // Cleared first because a holder is rebound to other days and must not keep an old
            // mark.
            punchMark.setVisibility(View.INVISIBLE);
            int punchBackground = getDayBackground(data.getDate());
            if (punchBackground != 0) {
                punchMark.setVisibility(View.VISIBLE);
                punchMark.setBackgroundResource(punchBackground);
            }

            // Days of neighbouring months stay invisible but keep their cell space.
            int visible = View.INVISIBLE;
            if (data.getOwner() == DayOwner.THIS_MONTH) {
                visible = View.VISIBLE;
            }
            getView().setVisibility(visible);
        }
    }
    
    /**
     * Returns the first punch whose start time falls on the given local day, scanning the whole
     * list; days before startDate or from tomorrow on get null without a scan.
     */
    private PunchEntry findPunch(LocalDate date) {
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
            if (year == date.getYear() && month == date.getMonthValue() && day == date.getDayOfMonth()) {
                return entry;
            }
        }

        return null;
    }

    /**
     * Returns a drawable id, or 0 for no mark. For past days in range, no punch or zero progress
     * gives unqualified, partial progress gives waiting, and progress at or above target gives
     * pass; for example, progress 3 of target 5 gives waiting. Today only ever shows pass, so an
     * unfinished today stays unmarked.
     */
    private int getDayBackground(LocalDate date) {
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

    private static int getSelectionBackground(Context context, LocalDate date, LocalDate selectedDate) {
        if (date.compareTo(selectedDate) == 0) {
            return R.drawable.bg_selected;
        } else {
            return R.drawable.bg_unselected;
        }
    }

    private static ColorStateList getDayTextColor(Context context, LocalDate date, LocalDate selectedDate) {
        int colorId;
        // The selected day takes colorBackground whatever its weekday; other days are split into
        // weekend and workday colours.
        if (date.compareTo(selectedDate) == 0) {
            colorId = R.color.colorBackground;
        } else {
            DayOfWeek dayOfWeek = date.getDayOfWeek();
            if (dayOfWeek == DayOfWeek.SUNDAY || dayOfWeek == DayOfWeek.SATURDAY) {
                colorId =  R.color.colorWeekend;
            } else {
                colorId = R.color.colorWorkday;
            }
        }
        return context.getResources().getColorStateList(colorId);
    }
    
    /**
     * Writes the same extra keys, with a 1-based month, that onActivityCreated reads.
     */
    void returnDate(LocalDate date) {
        final int year = date.getYear();
        final int month = date.getMonthValue();
        final int day = date.getDayOfMonth();

        Intent result = new Intent();
        result.putExtra("year", year);
        result.putExtra("month", month);
        result.putExtra("day", day);

        FragmentActivity current = requireActivity();
        // The result is set before going back so the calling activity receives it.
        current.setResult(Activity.RESULT_OK, result);
        current.onBackPressed();
    }
}
