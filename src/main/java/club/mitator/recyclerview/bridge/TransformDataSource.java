package club.mitator.recyclerview.bridge;

import androidx.arch.core.util.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of a source list mapped one by one: an item is made on its first get and kept.
 */
public class TransformDataSource<S, T> implements BridgeAdapterProvider<T> {

    final List<S> source;
    final Function<S, T> mapper;
    final Map<Integer, T> cache = new HashMap<>();

    public TransformDataSource(List<S> source, Function<S, T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public T get(int position) {
        T item = cache.get(position);
        if (item == null) {
            item = mapper.apply(source.get(position));
            cache.put(position, item);
        }
        return item;
    }

    /**
     * The item already made for the position, or null.
     */
    public T peek(int position) {
        return cache.get(position);
    }

    @Override
    public int size() {
        return source.size();
    }
}
