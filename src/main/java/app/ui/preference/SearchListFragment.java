/*
 * Shows a list of PreferenceItem objects under a SearchTitleBar whose back arrow acts as the
 * activity's back button. Setup follows the fragment lifecycle: views are found in onViewCreated
 * and data is bound in onActivityCreated, so recyclerView exists before the adapter is set. The
 * subclass supplies the items and can configure the adapter first; items then live in an ItemStore
 * copy that the adapter, the lookups and the removals share.
 */
package app.ui.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.decoration.DividerDecoration;
import app.ui.preference.item.PreferenceItem;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeAdapterProvider;
import club.mitator.widget.SearchTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SearchListFragment extends Fragment {
	BridgeAdapter adapter;

	protected RecyclerView recyclerView;
	protected SearchTitleBar searchBar;
	/**
	 * Null until onActivityCreated has run, so the lookup, refresh and remove methods work only
	 * after that.
	 */
	ItemStore items;

	protected DividerDecoration decoration;

	protected int indexOf(Object item) {
		return items.indexOf(item);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fragment_preference, container, false);
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		searchBar = view.findViewById(ViewIds.title_bar);
		Toolbar toolbar = searchBar.getToolbar();
		toolbar.setNavigationIcon(DrawableIds.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(this::onNavigationClick);

		recyclerView = view.findViewById(ViewIds.recycler_list_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
		recyclerView.setLayoutManager(layoutManager);

		decoration = new DividerDecoration(requireActivity());
		recyclerView.addItemDecoration(decoration);
	}

	protected abstract void bindAdapter(BridgeAdapter adapter);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		List<? extends PreferenceItem> list = getItems();

		// A null result from getItems is treated as an empty screen rather than an error.
		if (list == null) {
			list = Collections.emptyList();
		}
		items = new ItemStore(list);
		adapter = new BridgeAdapter(requireActivity(), items);
		// bindAdapter runs before setAdapter, so the subclass sees the adapter before the
		// RecyclerView first uses it.
		bindAdapter(adapter);
		recyclerView.setAdapter(adapter);
	}

	protected abstract List<? extends PreferenceItem> getItems();

	protected void onNavigationClick (View view) {
		requireActivity().onBackPressed();
	}

	public void refreshItem(Object item) {
		refreshPosition(indexOf(item));
	}

	protected <T> T findByKey (String key) {
		return items.findByKey(key);
	}

	protected void removeByKey (String key) {
		Object item = findByKey(key);
		int position = indexOf(item);
		// A missing key gives null, which indexOf reports as -1, so nothing is removed or
		// notified.
		if (position < 0) return;
		items.removeAt(position);
		// The store shrinks before the notify call, so the adapter's size already matches the
		// removal when the RecyclerView asks.
		adapter.notifyItemRemoved(position);
	}

	public void refreshPosition(int pos) {
		if (pos < 0) return;
		adapter.notifyItemChanged(pos);
	}

	class ItemStore implements BridgeAdapterProvider<PreferenceItem> {
		List<PreferenceItem> items;

		public ItemStore (List<? extends PreferenceItem> items) {
			// The list is copied, so removals here leave the subclass's own list untouched.
			this.items = new ArrayList<>(items);
		}

		int indexOf(Object object) {
			int sz = items.size();
			for(int i = 0; i < sz; i++) {
				// Matches by reference, not equals, so only the exact instance from the store is
				// found.
				if (items.get(i) == object) return i;
			}
			return -1;
		}

		PreferenceItem removeAt(int position) {
			return items.remove(position);
		}

		<T> T findByKey (String key) {
			// The first item with an equal key wins. The cast to T is unchecked, so a caller
			// expecting the wrong type gets a ClassCastException where it uses the result.
			for (PreferenceItem item: items) {
				if (item.getKey().equals(key)) {
					return (T) item;
				}
			}
			return null;
		}

		@Override
		public PreferenceItem get (int position) {
			return items.get(position);
		}

		@Override
		public int size () {
			return items.size();
		}
	}
}
