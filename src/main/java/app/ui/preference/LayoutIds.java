package app.ui.preference;

import app.prirerix.whatsidiom.R;

/**
 * Layout ids used by SearchListFragment.
 */
public final class LayoutIds {
	public static final int fragment_preference = R.layout.fragment_preference;
}
