package app.ui.list.source;

/**
 * A list of items read by position.
 */
public interface ListSource {

    Object get(int position);

    int size();
}
