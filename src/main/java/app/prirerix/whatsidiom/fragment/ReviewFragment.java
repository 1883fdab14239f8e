/*
 * Review screen made of a title bar whose search button opens SearchActivity, a RadioGroup of tabs
 * and a ViewPager of three track pages: train, mistake and favorite. Checking a tab jumps the
 * pager, without animation, to the page whose index equals the button's place among the group's
 * children, so the tab order must match the page order. The adapter is built in onActivityCreated,
 * after onViewCreated has found the views, and its pages belong to the child fragment manager.
 */
package app.prirerix.whatsidiom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.SearchActivity;

import club.mitator.widget.SearchTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ReviewFragment extends Fragment {

    SearchTitleBar titleBar;

    RadioGroup tabGroup;

    ViewPager pager;

    ReviewPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitle("");
        titleBar.setSearchHint("搜索");

        titleBar.getSearchButton().setOnClickListener(v -> SearchActivity.start(this));

        tabGroup = view.findViewById(R.id.tab_group);
        tabGroup.setOnCheckedChangeListener(this::onTabChecked);

        pager = view.findViewById(R.id.pager);
        // A limit of 5 is above the three pages, so every page stays attached while the user
        // switches tabs.
        pager.setOffscreenPageLimit(5);
    }

    public void onTabChecked(RadioGroup group, @IdRes int checkedId) {
        View button = group.findViewById(checkedId);
        // indexOfChild counts every child of the group, so a non-button child placed before a
        // button shifts the page index. With only buttons, the second button opens page 1,
        // MistakeFragment.
        int index = group.indexOfChild(button);
        pager.setCurrentItem(index, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager ties the pages to this fragment's lifecycle.
        pagerAdapter = new ReviewPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
    }

    private class ReviewPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public ReviewPagerAdapter(FragmentManager fm) {
            // With BEHAVIOR_SET_USER_VISIBLE_HINT, pages that aren't current are not
            // held back from the resumed state.
            super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
            // Built once in the constructor, in the order train (0), mistake (1) and favorite (2),
            // which the tab buttons must follow.
            fragments = new ArrayList<>();

            Fragment fragment = new TrainFragment();
            fragments.add(fragment);

            fragment = new MistakeFragment();
            fragments.add(fragment);

            fragment = new FavoriteFragment();
            fragments.add(fragment);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
