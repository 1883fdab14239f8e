package club.mitator.base;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An entry holding a list of entries, serialised under "list".
 */
public class BaseTable<E extends BaseEntry> extends BaseEntry {

    @SerializedName("list")
    protected List<E> list = new ArrayList<>();

    public BaseTable() {
    }

    public BaseTable(String id) {
        super(id);
    }

    public List<E> getList() {
        // Gson leaves the field null when the JSON has no "list".
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public int size() {
        return getList().size();
    }

    public boolean isEmpty() {
        return getList().isEmpty();
    }

    public E get(int index) {
        return getList().get(index);
    }

    /**
     * The first entry with the id, or null (also for a null id, e.g. no course stored yet).
     */
    public E get(String id) {
        for (E entry : getList()) {
            if (id != null && id.equals(entry.getId())) {
                return entry;
            }
        }
        return null;
    }

    public void add(E entry) {
        getList().add(entry);
    }

    /**
     * Removes every entry with the id.
     */
    public boolean remove(String id) {
        boolean removed = false;
        Iterator<E> it = getList().iterator();
        while (it.hasNext()) {
            if (id.equals(it.next().getId())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public boolean remove(E entry) {
        return getList().remove(entry);
    }

    /**
     * Index of the first entry whose getName() equals the name, or -1.
     */
    public int indexOfName(String name) {
        List<E> entries = getList();
        for (int i = 0; i < entries.size(); i++) {
            if (name.equals(entries.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }
}
