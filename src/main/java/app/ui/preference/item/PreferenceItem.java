package app.ui.preference.item;

/**
 * A row of a preference list, found by its key.
 */
public class PreferenceItem {

	/** Empty, not null, for rows without a key, so that key lookups can compare every row. */
	protected String key = "";

	public String getKey() {
		return key;
	}
}
