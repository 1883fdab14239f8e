package club.mitator.recyclerview.bridge;

/**
 * Picks the holder class for each item of one item class.
 */
public interface HolderSelector<T> {

    Class<? extends BridgeViewHolder> getHolderClass(T item);
}
