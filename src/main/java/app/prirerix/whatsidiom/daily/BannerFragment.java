/*
 * Shows the daily banner: today's date labels and one idiom at a time from the current course.
 * onActivityCreated and onResume each refresh the date, pick the course with getTodayCourse and
 * hand it to setCourse, which rebuilds the idiom list only when the course id changes. The list
 * comes from the practice record's sorted entries, or from the course lesson when there is no
 * record. The next button steps through the list and plays each idiom. The voice button replays
 * the current one through VoiceLoader, and tapping the banner opens learning at the current idiom.
 */
package app.prirerix.whatsidiom.daily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.EverydayActivity;
import app.prirerix.whatsidiom.LearningActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.course.entry.CourseEntry;
import app.prirerix.whatsidiom.course.entry.CourseLesson;
import app.prirerix.whatsidiom.course.entry.CourseRepository;
import app.prirerix.whatsidiom.course2.PracticeRecord;
import app.prirerix.whatsidiom.audio.VoiceLoader;
import app.prirerix.whatsidiom.idiom.entry.IdiomEntry;
import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;
import app.prirerix.whatsidiom.learning.entry.RecordEntry;
import app.prirerix.whatsidiom.settings2.SettingCache;

import club.mitator.base.BaseTable;
import club.mitator.helper.ChineseCalendar;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class BannerFragment extends Fragment {

    View everydayButton;
    View nextButton;
    TextView dateText;
    TextView countText;
    ImageView iconImage;
    TextView idiomText;
    View voiceButton;

    SettingCache userSession;
    
    CourseEntry course;
    /**
     * Idiom names in display order; set by setCourse and indexed by currentIndex.
     */
    List<String> idioms;
    int currentIndex;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_banner, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnClickListener(this::openLearning);
        
        iconImage = view.findViewById(R.id.icon_image);
        iconImage.setVisibility(View.INVISIBLE);
        dateText = view.findViewById(R.id.date_text);
        dateText.setVisibility(View.VISIBLE);
        countText = view.findViewById(R.id.count_text);
        countText.setVisibility(View.VISIBLE);

        everydayButton = view.findViewById(R.id.everyday_button);
        everydayButton.setOnClickListener(this::openEveryday);

        idiomText = view.findViewById(R.id.title_text);
        voiceButton = view.findViewById(R.id.voice_button);
        voiceButton.setOnClickListener(this::playVoice);
        nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this::showNextIdiom);
    }

    /**
     * Keeps the current list and position when the same course id comes in again, so resuming does
     * not jump back to the first idiom; a different id resets the index to 0 and reloads. The
     * incoming course must not be null, since its id is read.
     */
    void setCourse(CourseEntry course) {
        if (this.course != null) {
            if (!course.getId().equals(this.course.getId())) {
                this.course = null;
            }
        }
        
        if (this.course != null) {
            return;
        }
        this.course = course;
        currentIndex = 0;
        
        PracticeRecord record = new PracticeRecord(requireActivity(), course.getId());
        List<RecordEntry> list = record.getSortedEntries();

        // A null list means there is no practice record, so the lesson's own list is used instead.
        if (list != null) {
            this.idioms = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                final RecordEntry entry = list.get(i);
                this.idioms.add(entry.getName());
            }
        } else {
            CourseRepository repository = CourseRepository.getInstance();
            CourseLesson lesson = repository.loadLesson(this.course.getId());
            this.idioms = new ArrayList<String>(lesson.getList());
        }

        // The list needs at least one name here; get(0) on an empty list throws.
        idiomText.setText(this.idioms.get(currentIndex));
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDate();
        CourseEntry course = getTodayCourse();
        setCourse(course);
    }

    /**
     * Runs before the first onResume; that onResume passes the same course again, which setCourse
     * then ignores.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshDate();
        CourseEntry course = getTodayCourse();
        setCourse(course);
    }

    /**
     * Relies on setCourse having already set course and idioms.
     */
    void openLearning(View view) {
        final String courseId = course.getId();
        LearningActivity.start(this, courseId, idioms.get(currentIndex));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = SettingCache.getInstance();
    }

    void openEveryday(View view) {
        EverydayActivity.start(this);
    }

    void showNextIdiom(View view) {
        // Wraps around: with 3 idioms and index 2, the new index is 3 % 3 = 0.
        currentIndex = ++currentIndex % idioms.size();
        int index = currentIndex;
        idiomText.setText(idioms.get(index));
        playVoice(view);
    }

    /**
     * Names not found in IdiomRepository play nothing; an entry with an empty voice url only plays
     * an already cached file.
     */
    void playVoice(View view) {
        int index = currentIndex;
        final String name = idioms.get(index);
        IdiomRepository repository = IdiomRepository.getInstance();
        IdiomEntry entry = repository.findEntry(name);
        if (entry == null) {
            return;
        }
        VoiceLoader voiceLoader = VoiceLoader.getInstance();
        voiceLoader.play(name, entry.getVoice());
    }

    /**
     * Tries the course id stored in settings, then a fixed course id, then table.get(0).
     */
    CourseEntry getTodayCourse() {
        String storedId = userSession.getCourse();
        CourseRepository repository = CourseRepository.getInstance();
        BaseTable table = repository.getTable();
        
        CourseEntry entry = (CourseEntry) (table.get(storedId));
        if (entry != null) {
            return entry;
        }
        
        entry = (CourseEntry) (table.get("3545985dfbd042b0a1fc7487b491bef8"));
        if (entry != null) {
            return entry;
        } else {
            return (CourseEntry) table.get(0);
        }
    }

    void refreshDate() {
        LocalDate today = LocalDate.now();
        // dateText gets the weekday label from ChineseCalendar and countText the plain day of
        // month, for example "7" on the seventh.
        CharSequence lunarTitle = ChineseCalendar.weekdayLabel(today, true);
        dateText.setText(lunarTitle);
        final String title = "" + today.getDayOfMonth();
        countText.setText(title);
    }
}
