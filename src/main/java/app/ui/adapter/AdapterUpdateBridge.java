/*
 * Forwards each list-update event from an ExpandableList to the matching notify call on a
 * RecyclerView adapter, so the list's rows redraw and animate when its flat ranges change.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterUpdateBridge extends ExpandableList.UpdateCallback {
	final RecyclerView.Adapter adapter;

	public AdapterUpdateBridge(RecyclerView.Adapter adapter) {
		this.adapter = adapter;
	}

	// range removed
	@Override
	public void onRemoved (int position, int count) {
		adapter.notifyItemRangeRemoved(position, count);
	}

	@Override
	public void onChanged (int position, int count, Object payload) {
		// The payload is passed through unchanged, so the adapter can rebind only part of each
		// changed row.
		adapter.notifyItemRangeChanged(position, count, payload);
	}

	// range inserted
	@Override
	public void onInserted (int position, int count) {
		adapter.notifyItemRangeInserted(position, count);
	}

	@Override
	public void onMoved (int fromPosition, int toPosition) {
		adapter.notifyItemMoved(fromPosition, toPosition);
	}
}
