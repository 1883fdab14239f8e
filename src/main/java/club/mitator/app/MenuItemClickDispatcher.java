/*
 * Routes toolbar menu clicks to handlers keyed by item id, and each handler receives the clicked
 * id. Registering an id again replaces its earlier handler. Unregistered ids return false, so the
 * click is reported as not handled.
 */
package club.mitator.app;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Consumer;

/**
 * Toolbar menu listener that calls the handler registered for the clicked item's id.
 */
public class MenuItemClickDispatcher implements Toolbar.OnMenuItemClickListener {

    final SparseArray<Consumer<Integer>> handlers = new SparseArray<>();

    public void register(int itemId, Consumer<Integer> handler) {
        handlers.put(itemId, handler);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Consumer<Integer> handler = handlers.get(item.getItemId());
        if (handler == null) {
            return false;
        }
        handler.accept(item.getItemId());
        return true;
    }
}
