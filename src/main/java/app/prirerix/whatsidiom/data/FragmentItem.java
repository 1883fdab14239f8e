/*
 * Holds the fragment an item belongs to; the package-private constructor limits creation to this
 * package.
 */
package app.prirerix.whatsidiom.data;

import androidx.fragment.app.Fragment;

public class FragmentItem {

    Fragment fragment;

    FragmentItem(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
