/*
 * Shows one lesson's idioms as a list and launches study screens from it. onViewCreated sets up
 * the back arrow, the list layout and the learn button. onActivityCreated loads the lesson named
 * by the host intent's "id" extra, sets the title, and wraps the lesson's idiom ids in
 * ChapterItems through a TransformDataSource that feeds the BridgeAdapter. Tapping an idiom maps
 * the lesson's ids to IdiomRepository indexes and opens IdiomDetailActivity. The learn button
 * passes the lesson id to LearningActivity.
 */
package app.prirerix.whatsidiom.course;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.IdiomDetailActivity;
import app.prirerix.whatsidiom.LearningActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.catalog.ChapterItem;
import app.prirerix.whatsidiom.course.entry.CourseLesson;
import app.prirerix.whatsidiom.course.entry.CourseRepository;
import app.prirerix.whatsidiom.course.viewholder.CourseIdiomViewHolder;
import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.TransformDataSource;
import club.mitator.widget.SearchTitleBar;

import support.common.recyclerview.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailFragment extends Fragment {

    SearchTitleBar titleBar;
    RecyclerView recyclerView;

    BridgeAdapter adapter;
    /**
     * Maps each idiom id in the lesson to a ChapterItem whose click goes to onIdiomClick.
     */
    TransformDataSource<String, ChapterItem> idiomItems;

    View learnButton;

    /**
     * Assigned in onActivityCreated; both the idiom click and the learn click read it.
     */
    CourseLesson lesson;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lesson_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.container);
        if ( titleBar != null ) {
            Toolbar toolbar = titleBar.getToolbar();
            // The back arrow calls onBackClick.
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(this::onBackClick);
        }

        recyclerView = view.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        SpacingDecoration decoration = new SpacingDecoration(requireActivity());
        {
            decoration.setTopEnabled(false);
            decoration.setBottomEnabled(false);

            // 12 dp in pixels for the current density, truncated to an int; for example, 24 px at
            // density 2.0.
            decoration.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, requireActivity().getResources().getDisplayMetrics()));
        }
        recyclerView.addItemDecoration(decoration);


        learnButton = view.findViewById(R.id.learn_button);
        // Learning starts from the loaded lesson's id, so this needs onActivityCreated to have
        // run.
        learnButton.setOnClickListener(this::onLearnClick);

    }

    /**
     * Reads titleBar and recyclerView set in onViewCreated(View, Bundle), and expects the host intent to carry
     * the lesson "id" extra.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        String lessonId = requireActivity().getIntent().getStringExtra("id");

        CourseRepository courseRepository = CourseRepository.getInstance();
        // The repository resolves the intent's id to the lesson whose name and idiom list fill
        // this screen.
        lesson = courseRepository.loadLesson(lessonId);


        titleBar.setTitle(lesson.getName());

        // Items wrap the same id list that onIdiomClick walks later, each bound to the idiom click
        // callback.
        idiomItems = new TransformDataSource<>(lesson.getList(), i -> new ChapterItem(i, this::onIdiomClick));

        adapter = new BridgeAdapter(requireActivity(), idiomItems);
        // ChapterItem rows bind with CourseIdiomViewHolder and the item_idiom layout.
        adapter.register(ChapterItem.class,
                new BridgeHolderSpec[]{new BridgeHolderSpec(CourseIdiomViewHolder.class, R.layout.item_idiom)});

        recyclerView.setAdapter(adapter);

    }

    /**
     * Turns the lesson's idiom ids into repository indexes and opens the detail screen at the
     * tapped idiom.
     */
    void onIdiomClick(ChapterItem item) {

        IdiomRepository idiomRepository = IdiomRepository.getInstance();


        // This is a position in the whole repository, not in indexList.
        int indexStartAt = idiomRepository.indexOf(item.getName());

        List<Integer> indexList = new ArrayList<>();

        for (String idiomId : lesson.getList()) {
            int index = idiomRepository.indexOf(idiomId);
            // Ids the repository does not know, where indexOf is below zero, are skipped, so
            // indexList can be shorter than the lesson. For example, lookups of 5, -1 and 9 give
            // [5, 9].
            if (index >= 0) {
                indexList.add(index);
            }
        }

        // The detail screen receives the tapped idiom's repository index and the lesson's indexes,
        // in lesson order.
        IdiomDetailActivity.start(LessonDetailFragment.this, indexStartAt, indexList);

    }

    /* ----------------------------------------------------------------------
     *
     * OnClick
     *
     */

    final void onBackClick(View view) {
        // Hands off to the activity's back handling, the same path as the system back key.
        requireActivity().onBackPressed();
    }


    final void onLearnClick(View view) {
        // Opens the learning screen for this lesson's id.
        LearningActivity.start(LessonDetailFragment.this, lesson.getId());
    }



}
