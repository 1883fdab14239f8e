package club.mitator.base;

import android.content.Context;

import java.util.List;

/**
 * An entity wrapping an entry together with a list of items built from it.
 */
public class BaseEntitySet<I, E extends BaseEntry> extends BaseEntity<E> {

    protected List<I> list;

    public BaseEntitySet(Context context, E data, List<I> list) {
        super(context, data);
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public I get(int index) {
        return list.get(index);
    }

    public int indexOf(I item) {
        return list.indexOf(item);
    }
}
