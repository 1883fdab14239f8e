/*
 * Shows a month calendar of daily punch records with a mark on each day, and below it the list of
 * entries recorded for the selected day. onCreate fixes today, a shared Calendar and the result
 * dispatcher. onViewCreated wires up the toolbar, the calendar and the list. onActivityCreated
 * derives startDate and endDate from the punch table and selects today. Day taps, month scrolls
 * and the date picker's result all go through selectDate, which updates the title, the date label,
 * the calendar cells and the list adapter. Tapping a listed item opens the detail screen with the
 * repository indices of every listed entry.
 */
package app.prirerix.whatsidiom.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.CalendarActivity;
import app.prirerix.whatsidiom.IdiomDetailActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.daily.entry.DailyDataset;
import app.prirerix.whatsidiom.daily.entry.DailyEntry;
import app.prirerix.whatsidiom.daily.entry.PunchEntry;
import app.prirerix.whatsidiom.daily.entry.PunchTable;
import app.prirerix.whatsidiom.daily.item.DailyItem;
import app.prirerix.whatsidiom.daily.viewholder.EverydayViewHolder;
import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;

import club.mitator.app.MenuItemClickDispatcher;
import club.mitator.app.ActivityResultHelper;
import club.mitator.app.ResultRequest;
import club.mitator.helper.ChineseCalendar;
import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.TransformDataSource;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.widget.SearchTitleBar;

import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.ui.ViewContainer;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lib.recyclerview.item.decoration.DividerDecoration;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.Month;
import org.threeten.bp.YearMonth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DailyCalendarFragment extends Fragment implements DailyItem.ItemClickListener {
    
    SearchTitleBar searchBar;
    
    TextView dateText;
    CalendarView calendarView;
    View emptyView;
    RecyclerView recyclerView;
    
    BridgeAdapter adapter;
    /**
     * Entries for the selected day's punch record, in the order shown. Null until the first
     * selectDate, which is why onItemClick checks it.
     */
    List<DailyEntry> entries;
    
    /**
     * The first day that can be marked: today, or the start day of the earliest finished punch.
     * Set in onActivityCreated.
     */
    LocalDate startDate;
    /**
     * Exclusive upper bound, always today plus one day, so today is the last day that can be
     * marked.
     */
    LocalDate endDate;
    LocalDate today;
    LocalDate selectedDate;
    
    /**
     * Scratch Calendar that findPunchEntry reuses for every millisecond-to-date conversion. Its
     * state is overwritten on each call.
     */
    Calendar calendar;
    
    ActivityResultHelper resultDispatcher;
    
    /**
     * Keeps, per entry name, the entry of this record with the highest mark. Only a strictly
     * greater mark replaces one, so on a tie the first seen wins. LinkedHashMap keeps each name at
     * its first position. Example: (A, mark 1), (B, 2), (A, 3) gives [A with mark 3, B]. A null
     * record gives an empty list.
     */
    private List<DailyEntry> loadEntries(final PunchEntry record) {
        if (null == record) {
            return Collections.emptyList();
        }
        
        Map<String, DailyEntry> entryMap = new LinkedHashMap<>();
        
        final String puncherId = record.getId();
        List<DailyEntry> recordList = DailyDataset.getInstance().getDailyTable().getList();
        for (DailyEntry entry : recordList) {
            if (entry.getParentId().equals(puncherId)) {
                DailyEntry existed = entryMap.get(entry.getName());
                if (null == existed || entry.getMark() > existed.getMark()) {
                    entryMap.put(entry.getName(), entry);
                }
            }
        }
        
        return new ArrayList<>(entryMap.values());
    }
    
    /**
     * Returns 0 (no dot) for days outside [startDate, endDate). Today gets the success mark only
     * once progress reaches target; otherwise it gets nothing, because the day is still open.
     * Earlier days get fail when there is no record or progress is 0, success when progress >=
     * target, and unfinished otherwise. Example: a past day with target 10 and progress 4 gets
     * unfinished.
     */
    private int getDayMarkResId(final LocalDate day) {
        if (day.compareTo(endDate) >= 0) {
            return 0;
        }
        
        if (day.compareTo(startDate) < 0) {
            return 0;
        }
        
        // punched?
        PunchEntry entry = findPunchEntry(day);
        if (day.compareTo(today) == 0) {
            if (null != entry && entry.getProgress() >= entry.getTarget()) {
                return R.drawable.mark_daily_success;
            }
            
            return 0;
        }
        
        if (null == entry || entry.getProgress() == 0) {
            return R.drawable.mark_daily_fail;
        }
        
        if (entry.getProgress() >= entry.getTarget()) {
            return R.drawable.mark_daily_success;
        }
        
        return R.drawable.mark_daily_unfinished;
    }
    
    /**
     * Linear scan of the punch table that matches a day by the local-time-zone date of each
     * entry's started timestamp. It returns the first match, or null outside [startDate, endDate).
     */
    private PunchEntry findPunchEntry(final LocalDate day) {
        if (day.compareTo(startDate) < 0) {
            return null;
        }
        
        if (day.compareTo(endDate) >= 0) {
            return null;
        }
        
        List<PunchEntry> list = DailyDataset.getInstance().getPunchTable().getList();
        for (PunchEntry entry : list) {
            calendar.setTimeInMillis(entry.getStarted());
            
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so +1 lines it up with LocalDate's 1 to 12 month
            // values.
            int month = calendar.get(Calendar.MONTH) + 1;
            int date = calendar.get(Calendar.DATE);
            
            if (year == day.getYear() && month == day.getMonthValue() && date == day.getDayOfMonth())
                return entry;
        }
        
        return null;
    }
    
    /**
     * Today takes its own color. Otherwise Saturday and Sunday take the weekend color and every
     * other day the weekday color.
     */
    private static ColorStateList getDayTextColor(final Context context, final LocalDate day,
            final LocalDate today) {
        int colorResId;
        int comparison = day.compareTo(today);
        if (comparison == 0) {
            colorResId = R.color.calendar_day_today;
        } else {
            DayOfWeek dayOfWeek = day.getDayOfWeek();
            colorResId =
                    (dayOfWeek == DayOfWeek.SUNDAY || dayOfWeek == DayOfWeek.SATURDAY) ? R.color.calendar_day_weekend :
                            R.color.calendar_day_weekday;
        }
        
        return context.getResources().getColorStateList(colorResId);
    }
    
    private static int getTodayBackgroundRes(final Context context, final LocalDate day,
            final LocalDate today) {
        // Only today's cell gets the distinct selector background.
        return day.compareTo(today) == 0 ? R.drawable.calendar_day_today_selector :
                R.drawable.calendar_day_selector;
    }
    
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_calendar, container, false);
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultDispatcher.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Set up toolbar
        searchBar = view.findViewById(R.id.search_title_bar);
        if (null != searchBar) {
            Toolbar toolbar = searchBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
            
            // inflate menu
            toolbar.inflateMenu(R.menu.menu_daily);
            
            // Routes toolbar menu clicks by item id. The date item opens the picker, which
            // receives the clicked item id.
            MenuItemClickDispatcher listener = new MenuItemClickDispatcher();
            listener.register(R.id.menu_date, this::openCalendarPicker);
            toolbar.setOnMenuItemClickListener(listener);
        }
        
        dateText = view.findViewById(R.id.calendar_date);
        
        // Calendar view
        calendarView = view.findViewById(R.id.calendar);
        calendarView.setDayBinder(new DayBinder());
        calendarView.setMonthScrollListener(new MonthScrollListener());
        
        // The calendar runs from a fixed start month through December of the current year, with
        // weeks starting on Sunday. Days after today show no mark because they fall past endDate.
        YearMonth month = YearMonth.now();
        YearMonth startYearMonth = YearMonth.of(2020, Month.JANUARY);
        YearMonth endYearMonth = YearMonth.of(month.getYear(), Month.DECEMBER);
        calendarView.setup(startYearMonth, endYearMonth, DayOfWeek.SUNDAY);
        
        // list
        emptyView = view.findViewById(R.id.empty_view);
    
        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
    
        // decorator
        final int paddingStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                view.getContext().getResources().getDisplayMetrics());
        DividerDecoration decoration = new DividerDecoration(view.getContext());
        decoration.setShowTop(false);
        decoration.setShowBottom(false);
        decoration.setShowDivider(true);
        decoration.setShowEdge(false);
        decoration.setSpacing(paddingStart);
        recyclerView.addItemDecoration(decoration);
    }
    
    @Override
    public void onItemClick(@NonNull final DailyItem daily) {
        if (null == entries)
            return;
        
        IdiomRepository repository = IdiomRepository.getInstance();
        
        final int index = repository.indexOf(daily.getName().toString());
        
        // filter
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            int pos = repository.indexOf(entries.get(i).getName());
            if (pos >= 0)
                indices.add(pos);
        }
        
        IdiomDetailActivity.start(this, index, indices);
    }
    
    /**
     * Reselecting the current date returns early, so the adapter is not rebuilt. Otherwise the
     * date becomes selectedDate before the calendar is redrawn, so bindDay highlights the new
     * cell.
     */
    final void selectDate(final LocalDate date) {
        if (null != selectedDate && selectedDate.compareTo(date) == 0) {
            return;
        }
        
        selectedDate = date;
        
        searchBar.getToolbar().getMenu().findItem(R.id.menu_date)
                .setTitle(ChineseCalendar.monthLabel(date));
        
        dateText.setText(ChineseCalendar.dateLabel(date));
        
        // Rebinds every day cell, which moves the selected highlight and refreshes the marks.
        calendarView.notifyCalendarChanged();
        
        // load punched entries
        PunchEntry record = findPunchEntry(date);
        
        entries = loadEntries(record);
        // Reverses the first-appearance order that loadEntries produces.
        Collections.reverse(entries);
        
        // Wraps each DailyEntry in a DailyItem, with this fragment as its click listener.
        androidx.arch.core.util.Function<DailyEntry, DailyItem> mapper = entry -> new DailyItem(this, entry, this);
        TransformDataSource items =
                new TransformDataSource<>(entries, mapper);
        
        // A new adapter is built on each date change and replaces the previous one.
        adapter = new BridgeAdapter(requireActivity(), items);
        adapter.register(DailyItem.class,
                new BridgeHolderSpec[]{new BridgeHolderSpec(EverydayViewHolder.class, R.layout.item_everyday)});
        recyclerView.setAdapter(adapter);
    
        // update empty view
        emptyView.setVisibility((!adapter.isEmpty()) ? View.INVISIBLE : View.VISIBLE);
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // Runs after onCreate has set today and onViewCreated has set up calendarView, and it uses
        // both. startDate and endDate must be set before selectDate, because binding the day cells
        // reads them.
        super.onActivityCreated(savedInstanceState);
        
        startDate = today;
        endDate = startDate.plusDays(1);
        
        // load days
        DailyDataset dataset = DailyDataset.getInstance();
        PunchTable table = dataset.getPunchTable();
        long started = table.getStarted();
        // A positive value is the earliest start time among finished punches. Example: if that
        // punch started two days ago, startDate is today minus two, and the days from then through
        // yesterday receive marks.
        if (started > 0) {
            // Converts the timestamp to a local date using the default time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(started);
            startDate = LocalDate.of(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE));
        }
        
        calendarView.scrollToDate(today);
        selectDate(today);
    }
    
    final void onNavigationClick(final View view) {
        requireActivity().onBackPressed();
    }
    
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once. Every "today" comparison in this fragment uses this value for the
        // fragment's whole life.
        today = LocalDate.now();
        calendar = Calendar.getInstance();
        resultDispatcher = new ActivityResultHelper();
    }
    
    /**
     * The ResultRequest pairs a launcher with a result consumer. The launcher gets this fragment
     * and a request code and opens the picker on the current selection. The consumer gets the
     * result through onActivityResult and resultDispatcher.
     */
    final void openCalendarPicker(final int itemId) {
        BiFunction<Fragment, Integer, Boolean> callback = (sender, reqCode) -> {
            CalendarActivity.start(sender, reqCode, selectedDate);
            return true;
        };
        
        BiConsumer<Integer, Intent> back = (resultCode, data) -> {
            // Acts only on RESULT_OK when year, month and day are all present, since each defaults
            // to -1 when missing.
            if (resultCode == Activity.RESULT_OK && null != data) {
                int year = data.getIntExtra("year", -1);
                int month = data.getIntExtra("month", -1);
                int day = data.getIntExtra("day", -1);
                if (year >= 0 && month >= 0 && day >= 0) {
                    selectDate(LocalDate.of(year, month, day));
                    // Scrolls after selecting, so selectedDate is already in the target month and
                    // MonthScrollListener returns without selecting again.
                    calendarView.scrollToDate(selectedDate);
                }
            }
        };
        
        ResultRequest request = new ResultRequest(this, callback, back);
        resultDispatcher.startForResult(request);
    }
    
    /**
     * Holds one day cell's views. day stays null until the first bind, so taps before that are
     * ignored.
     */
    private class DayViewContainer extends ViewContainer {
        
        TextView dayText;
        TextView dotView;
        
        CalendarDay day;
        
        DayViewContainer(@NonNull final View view) {
            super(view);
            dayText = view.findViewById(R.id.calendar_day_text);
            dotView = view.findViewById(R.id.calendar_day_dot);
            
            view.setOnClickListener(this::onDayClick);
        }
        
        void onDayClick(final View view) {
            if (null == day) {
                return;
            }
            
            LocalDate date = day.getDate();
            selectDate(date);
        }
        
        void bindDay(final CalendarDay data) {
            day = data;
            Context context = getView().getContext();
            dayText.setText("" + data.getDate().getDayOfMonth());
            dayText.setTextColor(getDayTextColor(context, data.getDate(), today));
            dayText.setBackgroundResource(getTodayBackgroundRes(context, data.getDate(), today));
            // The selected state lets the selector background highlight the cell for selectedDate.
            dayText.setSelected(data.getDate().equals(selectedDate));
            
            // mark
            int markResId = getDayMarkResId(data.getDate());
            // A result of 0 hides the dot. Any mark resource id is positive, so only then is a
            // background set.
            dotView.setVisibility(markResId == 0 ? View.INVISIBLE : View.VISIBLE);
            if (markResId > 0) {
                dotView.setBackgroundResource(markResId);
            }
        }
    }
    
    /**
     * The calendar library calls create once per cell view and bind on every scroll or
     * notifyCalendarChanged.
     */
    private class DayBinder implements com.kizitonwose.calendarview.ui.DayBinder<DayViewContainer> {
        
        @Override
        public DayViewContainer create(final View view) {
            return new DayViewContainer(view);
        }
        
        @Override
        public void bind(final DayViewContainer container, final CalendarDay data) {
            container.bindDay(data);
        }
    }
    
    /**
     * When the month scrolls away from selectedDate's month, selects the first date in the month's
     * week grid that falls on the same weekday as selectedDate. selectedDate must already be set.
     */
    private class MonthScrollListener implements Function1<CalendarMonth, Unit> {
        
        @Override
        public Unit invoke(final CalendarMonth month) {
            if (YearMonth.from(selectedDate).equals(month.getYearMonth()))
                return null;
            // find the same day-of-week
            LocalDate match = null;
            // Weeks are scanned from the top of the grid, so the match is the earliest cell with
            // the same weekday. Example: for a Wednesday selection and a grid whose first row
            // starts on Sunday, the match is that row's fourth cell.
            Iterator<List<CalendarDay>> iterator = month.getWeekDays().iterator();
            while (iterator.hasNext()) {
                List<CalendarDay> week = iterator.next();
                for (CalendarDay weekDay : week) {
                    // Compares ISO weekday numbers, 1 for Monday through 7 for Sunday.
                    if (selectedDate.getDayOfWeek().getValue() == weekDay.getDate().getDayOfWeek().getValue()) {
                        match = weekDay.getDate();
                        break;
                    }
                }
                
                if (null != match)
                    break;
            }
            
            if (null != match)
                selectDate(match);
            
            return null;
        }
    }
}
