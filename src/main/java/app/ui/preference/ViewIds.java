package app.ui.preference;

import app.prirerix.whatsidiom.R;

/**
 * View ids in fragment_preference, used by SearchListFragment.
 */
public final class ViewIds {
	public static final int title_bar = R.id.title_bar;

	public static final int recycler_list_view = R.id.recycler_list_view;
}
