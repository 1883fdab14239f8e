package club.mitator.recyclerview.bridge;

import androidx.annotation.LayoutRes;

/**
 * A holder class and the layout to inflate for it.
 */
public class BridgeHolderSpec {

    final Class<? extends BridgeViewHolder> holderClass;
    @LayoutRes
    final int layoutResId;

    public BridgeHolderSpec(Class<? extends BridgeViewHolder> holderClass, @LayoutRes int layoutResId) {
        this.holderClass = holderClass;
        this.layoutResId = layoutResId;
    }
}
