package club.mitator.base;

import android.content.Context;

import java.util.List;

/**
 * An entity set whose items are entities, so they can be looked up by id.
 */
public class BaseGroup<C extends BaseEntity<?>, E extends BaseEntry> extends BaseEntitySet<C, E> {

    public BaseGroup(Context context, E data, List<C> list) {
        super(context, data, list);
    }

    /**
     * The first item with the id, or null.
     */
    public C get(String id) {
        for (C item : list) {
            if (item.getId().equals(id)) {
                return item;
            }
        }
        return null;
    }
}
