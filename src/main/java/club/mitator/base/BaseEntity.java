package club.mitator.base;

import android.content.Context;

/**
 * A runtime object wrapping one entry.
 */
public class BaseEntity<E extends BaseEntry> {

    protected Context context;

    protected E data;

    public BaseEntity(Context context, E data) {
        this.context = context;
        this.data = data;
    }

    public E getEntry() {
        return data;
    }

    /**
     * The entry's id.
     */
    public String getId() {
        return data.getId();
    }
}
