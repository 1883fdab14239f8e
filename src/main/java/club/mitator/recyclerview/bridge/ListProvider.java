package club.mitator.recyclerview.bridge;

import java.util.List;

/**
 * The items of a list, as they are.
 */
public class ListProvider<T> implements BridgeAdapterProvider<T> {

    final List<T> list;

    public ListProvider(List<T> list) {
        this.list = list;
    }

    @Override
    public T get(int position) {
        return list.get(position);
    }

    @Override
    public int size() {
        return list.size();
    }
}
