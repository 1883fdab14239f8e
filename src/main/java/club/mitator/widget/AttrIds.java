package club.mitator.widget;

/**
 * Attribute ids used as default styles by the widgets of this package.
 */
public final class AttrIds {
    public static final int seekBarStyle = androidx.appcompat.R.attr.seekBarStyle;
}
