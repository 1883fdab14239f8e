package app.prirerix.whatsidiom;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.data2.ChallengeFragment2;
import app.prirerix.whatsidiom.data2.ExerciseFragment2;

public class VacancyPracticeActivity extends BasePracticeActivity {

    /**
     * The "kind" value decides which fragment class hosts the screen.
     */
    public static final void start(Fragment fragment, String title, String practiceId, String kind) {
        Intent intent = new Intent(fragment.getActivity(), VacancyPracticeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("kind", kind);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The "kind" extra must be present. Exactly "practice" selects ExerciseFragment2; anything
     * else selects ChallengeFragment2.
     */
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        String kind = getIntent().getStringExtra("kind");
        if (kind.equals("practice")) {
            return ExerciseFragment2.class;
        } else {
            return ChallengeFragment2.class;
        }
    }

}
