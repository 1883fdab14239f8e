package club.mitator.base;

import com.google.gson.annotations.SerializedName;

/**
 * A Gson entity with an id and an optional name.
 */
public class BaseEntry {

    @SerializedName("id")
    protected String id;

    @SerializedName("name")
    protected String name;

    public BaseEntry() {
    }

    public BaseEntry(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The name, or the id when no name is set.
     */
    public String getName() {
        return name != null ? name : id;
    }
}
