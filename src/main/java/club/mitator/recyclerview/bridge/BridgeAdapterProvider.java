package club.mitator.recyclerview.bridge;

import app.ui.list.source.ListSource;

/**
 * The items shown by a BridgeAdapter.
 */
public interface BridgeAdapterProvider<T> extends ListSource {

    @Override
    T get(int position);

    @Override
    int size();
}
