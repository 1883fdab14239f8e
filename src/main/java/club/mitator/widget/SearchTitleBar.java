package club.mitator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import club.mitator.R;

/**
 * A title bar: a Toolbar (menus, navigation icon) holding a navigation stub, a title and a search
 * button showing a hint. The search button stays hidden until getSearchButton() is called, so
 * screens that never ask for it show only the title.
 */
public class SearchTitleBar extends FrameLayout {

    Toolbar toolbar;
    TextView titleView;
    View searchButton;
    TextView searchHintView;
    ViewStub navigationStub;

    public SearchTitleBar(Context context) {
        this(context, null);
    }

    public SearchTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.anc_search_title_bar, this, true);
        toolbar = findViewById(R.id.anc_toolbar);
        titleView = findViewById(R.id.anc_title);
        searchButton = findViewById(R.id.anc_search_button);
        searchHintView = findViewById(R.id.anc_search_hint);
        navigationStub = findViewById(R.id.anc_navigation_stub);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The search button, shown from now on; callers set its click listener.
     */
    public View getSearchButton() {
        searchButton.setVisibility(View.VISIBLE);
        return searchButton;
    }

    public void setSearchHint(CharSequence hint) {
        searchHintView.setText(hint);
    }

    /**
     * The stub at the start of the bar; callers give it a layout and inflate it.
     */
    public ViewStub getNavigationStub() {
        return navigationStub;
    }
}
