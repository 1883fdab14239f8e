package common.ui.preference.item;

/**
 * A row of explanatory text; an empty one with a divider separates groups of rows.
 */
public class ExplainItem extends PreferenceItem {

    public ExplainItem(String title) {
        super(title);
    }
}
