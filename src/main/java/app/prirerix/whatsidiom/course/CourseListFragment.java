/*
 * Shows the course catalog as expandable sections in a RecyclerView driven by a BridgeAdapter.
 * onViewCreated wires the title bar, toolbar menu and list layout. onActivityCreated then turns
 * each catalog entry with courses into a CatalogGroup and loads those groups into an
 * ExpandableList that reports changes to the adapter through AdapterUpdateBridge. The adapter
 * reads its rows back from that list through CourseDataSource. The fragment also serves as every
 * group's listener, handling course clicks and storing expanded flags, and it follows the shared
 * VersionChecker to show or hide the update menu item.
 */
package app.prirerix.whatsidiom.course;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.LessonActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.SearchActivity;
import app.prirerix.whatsidiom.SettingActivity;
import app.prirerix.whatsidiom.catalog.CatalogGroup;
import app.prirerix.whatsidiom.catalog.CourseItem;
import app.prirerix.whatsidiom.course.entry.CatalogEntry;
import app.prirerix.whatsidiom.course.entry.CourseRepository;
import app.prirerix.whatsidiom.course.entry.CourseTable;
import app.prirerix.whatsidiom.course.viewholder.CourseViewHolder;
import app.prirerix.whatsidiom.course.viewholder.SectionViewHolder;
import app.prirerix.whatsidiom.util.version.VersionChecker;

import club.mitator.app.MenuItemClickDispatcher;
import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.BridgeAdapterProvider;
import club.mitator.widget.SearchTitleBar;

import support.common.recyclerview.decoration.SpacingDecoration;
import app.ui.adapter.AdapterUpdateBridge;
import app.ui.adapter.ExpandableList;
import common.ui.util.DeviceUtil;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CourseListFragment extends Fragment implements CatalogGroup.Listener {

    SearchTitleBar titleBar;
    Toolbar toolbar;
    RecyclerView recyclerView;

    BridgeAdapter adapter;

    /**
     * Holds the sections and their expanded flags; CourseDataSource reads the adapter's row count
     * and rows from it.
     */
    ExpandableList sectionAdapter;

    /**
     * Only catalog groups with at least one item; empty groups are left out when the list is
     * built.
     */
    List<CatalogGroup> sections;

    CourseTable courseTable;

    /**
     * Shared singleton, null until onActivityCreated runs, which is why onDestroyView checks it.
     */
    VersionChecker versionChecker;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.container);

        // Search opens SearchActivity from this fragment.
        titleBar.getSearchButton().setOnClickListener(v -> SearchActivity.start(CourseListFragment.this));

        // The stub's layout must be set before inflate(); the inflated view supplies the
        // R.id.button looked up next.
        titleBar.getNavigationStub().setLayoutResource(R.layout.view_title_setting);
        titleBar.getNavigationStub().inflate();

        // Found through titleBar, so it exists only after the stub inflation above.
        View button = titleBar.findViewById(R.id.button);
        button.setOnClickListener(this::onSettingClick);

        toolbar = titleBar.getToolbar();
        {
            // The menu must be inflated before showUpdateButton searches for R.id.update;
            // otherwise findItem returns null and the visibility is never applied.
            toolbar.inflateMenu(R.menu.course);

            // Routes toolbar clicks by item id; only the update item is registered, and its
            // handler receives the clicked id.
            MenuItemClickDispatcher listener = new MenuItemClickDispatcher();
            listener.register(R.id.update, this::onUpdateClick);

            toolbar.setOnMenuItemClickListener(listener);
        }


        recyclerView = view.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        SpacingDecoration decoration = new SpacingDecoration(requireActivity());
        {
            decoration.setTopEnabled(false);
            decoration.setBottomEnabled(false);

            // Converts 12 dp to pixels for the screen density, for example 36 px at density 3.0;
            // the int cast truncates any fraction.
            decoration.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, requireActivity().getResources().getDisplayMetrics()));
        }
        recyclerView.addItemDecoration(decoration);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        courseTable = CourseRepository.getInstance().getTable();

        // CourseDataSource reads sectionAdapter, which is filled a few lines below; the adapter is
        // attached to the list only after that, so it never reads an empty source.
        adapter = new BridgeAdapter(requireActivity(), new CourseDataSource());
        // The row's class picks its holder: CatalogGroup rows use SectionViewHolder with
        // item_course, and CourseItem rows use CourseViewHolder with item_lesson.
        adapter.register(CatalogGroup.class,
                new BridgeHolderSpec[]{new BridgeHolderSpec(SectionViewHolder.class, R.layout.item_course)});
        adapter.register(CourseItem.class,
                new BridgeHolderSpec[]{new BridgeHolderSpec(CourseViewHolder.class, R.layout.item_lesson)});

        sections = new ArrayList<>();

        List<CatalogEntry> catalog = courseTable.getCatalog();

        for (CatalogEntry entry : catalog) {
            // Passing the fragment as listener lets the group report course clicks and read or
            // store its expanded state here.
            CatalogGroup group = new CatalogGroup(entry, courseTable, this);

            // Entries with no courses are dropped, so no empty section is shown.
            if (group.size() > 0) {
                sections.add(group);
            }
        }


        // UI
        sectionAdapter = new ExpandableList(new AdapterUpdateBridge(adapter));
        // Sections are added in catalog order, which becomes their order on screen.
        for (CatalogGroup group : sections) {
            sectionAdapter.addItem(group, true, group);
        }

        recyclerView.setAdapter(adapter);



        // 版本检查
        versionChecker = VersionChecker.getInstance();
        // The same listener instance is removed in onDestroyView.
        versionChecker.addListener(versionListener);

        // With no entry yet, a check is started and versionListener updates the menu when the
        // checker reports. With an entry present, the result is applied at once.
        if (versionChecker.getEntry() == null) {
            versionChecker.checkUpdate();
        } else {
            showUpdateButton(versionChecker);
        }
    }

    /**
     * Sets the update item visible exactly when hasUpdate() is true; if the menu lacks that item,
     * nothing changes.
     */
    void showUpdateButton(VersionChecker checker) {
        boolean hasUpdate = checker.hasUpdate();
        MenuItem item = toolbar.getMenu().findItem(R.id.update);
        if (item != null) {
            item.setVisible(hasUpdate);
        }
    }

    /**
     * Kept in a field so the identical object can be passed to removeListener; a newly written
     * lambda would be a different instance.
     */
    Consumer<VersionChecker> versionListener = checker -> showUpdateButton(checker);

    @Override
    public void onItemClick(CatalogGroup section, CourseItem item) {

        // Opens the lesson screen for the clicked course's id.
        LessonActivity.start(CourseListFragment.this, item.getId());

    }

    /**
     * Expanded state is stored per section in sectionAdapter, and isExpanded
     * reads the same flag.
     */
    @Override
    public void onExpandChanged(CatalogGroup section, boolean expanded) {
        // Stores the flag in sectionAdapter, which isExpanded reads back.
        sectionAdapter.setExpanded(section, expanded);
    }

    @Override
    public boolean isExpanded(CatalogGroup section) {
        return sectionAdapter.isExpanded(section);
    }


    @Override
    public void onDestroyView() {

        // Null when onActivityCreated() never ran. Removing the listener keeps the shared VersionChecker from
        // holding this fragment through versionListener.
        if (versionChecker != null) {
            versionChecker.removeListener(versionListener);
        }

        super.onDestroyView();
    }

    /* ----------------------------------------------------------------------
     *
     * DataSource
     *
     */

    private class CourseDataSource implements BridgeAdapterProvider {

        @Override
        public Object get(int index) {
            // Positions are indexes into sectionAdapter, so the list shows exactly what that list
            // exposes.
            return sectionAdapter.get(index);
        }

        @Override
        public int size() {
            // The row count follows sectionAdapter, so it matches whatever get(index) can return.
            return sectionAdapter.size();
        }

    }

    /* ----------------------------------------------------------------------
     *
     * OnClick
     *
     */

    void onSettingClick(View view) {

        // Opens the settings screen.
        SettingActivity.start(CourseListFragment.this);

    }

    void onUpdateClick(int id) {
        // Opens the download address from the checker's current entry through DeviceUtil.openUri.
        Uri uri = Uri.parse(versionChecker.getEntry().getDownload());
        DeviceUtil.openUri(CourseListFragment.this.requireActivity(), uri);
    }

}
