/*
 * A fragment item that carries an icon resource, a title and a key string.
 */
package app.prirerix.whatsidiom.data;

import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.R;

public class TitledFragmentItem extends FragmentItem {

    int iconRes;
    CharSequence title;
    String key;

    public TitledFragmentItem(Fragment fragment,
                              int iconRes, CharSequence title, String key, String padding) {
        super(fragment);
        this.iconRes = iconRes;
        this.title = title;
        this.key = key;
    }

    public TitledFragmentItem(Fragment fragment, CharSequence title, String key, String padding) {
        // Uses R.drawable.ic_dot as the icon when the caller gives none.
        this(fragment, R.drawable.ic_dot, title, key, padding);
    }

    public int getIconRes() {
        return iconRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }
}
