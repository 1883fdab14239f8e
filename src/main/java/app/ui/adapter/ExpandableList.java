/*
 * Flattens top-level values, each followed by its child ListSource's items while expanded, into
 * one ListSource, and reports flat ranges that appear or vanish to an UpdateCallback. Positions
 * are never stored: get, size and indexOf walk the nodes on every call and read child counts live.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.ListUpdateCallback;

import app.ui.list.source.ListSource;

import java.util.ArrayList;

public class ExpandableList implements ListSource {
	ArrayList<Node> items = new ArrayList<>();
	UpdateCallback callback;

	public ExpandableList(UpdateCallback callback) {
		this.callback = callback;
	}

	/**
	 * Compares with == rather than equals, so a lookup needs the very object given to addItem. A
	 * null value never matches, and among duplicates the first node wins.
	 */
	Node findNode(Object value) {
		if (value == null) return null;

		for(Node node : items) {
			if (node.getValue() == value) {
				return node;
			}
		}
		return null;
	}

	public Node addItem (Object value, boolean expanded, ListSource children) {
		Node node = new Node(value, expanded, children);
		insertNode(node);

		return node;
	}

	void insertNode(Node node) {
		int pos = items.size();
		items.add(node);

		int count = 1;
		if (node.isExpanded()) {
			count += node.getChildCount();
		}
		callback.onInserted(pos, count);
	}

	public boolean setExpanded (Object value, boolean expanded) {
		Node node = findNode(value);
		if (node == null) return false;
		// An unknown value or an unchanged state returns false before any callback fires.
		if (node.isExpanded() == expanded) return false;

		if (expanded) {
			expandNode(node);
		} else {
			collapseNode(node);
		}

		// The flag flips after the callback, yet the position is still right because indexOf
		// counts only the nodes before this one.
		node.setExpanded(expanded);
		return true;
	}

	void collapseNode (Node node) {
		int pos = indexOf(node) + 1;
		int count = node.getChildCount();

		callback.onRemoved(pos, count);
	}

	void expandNode(Node node) {
		int pos = indexOf(node) + 1;
		int count = node.getChildCount();
		callback.onInserted(pos, count);
	}

	public boolean isExpanded (Object value) {
		Node node = findNode(value);
		if (node == null) return false;

		return node.isExpanded();
	}

	// flat position of the node, counting the children of expanded nodes before it
	int indexOf(Node target) {
		// Example: A expanded with 2 children, then B gives indexOf(B) = 1 + 2 = 3. A node not in
		// items yields size().
		int pos = 0;

		for(Node node : items) {
			if (node == target) {
				break;
			}

			pos++;
			if (node.isExpanded()) {
				pos += node.getChildCount();
			}
		}
		return pos;
	}

	@Override
	public Object get (int position) {
		// With the same A and B, position 2 steps past A to 1, below 2, so it returns A's child 1;
		// position 3 drops to 0 at B. Any position past the end returns null.
		for (Node node : items) {
			if (position == 0) {
				return node.getValue();
			}

			position--;

			if (node.isExpanded()) {
				if (position < node.getChildCount()) {
					return node.getChild(position);
				}
				position -= node.getChildCount();
			}
		}

		return null;
	}

	@Override
	public int size () {
		int sz = 0;
		for(Node node : items) {
			sz += 1;
			if (node.isExpanded()) {
				sz += node.getChildCount();
			}
		}
		return sz;
	}

	public static abstract class UpdateCallback implements ListUpdateCallback {
	}

	public static class Node {
		boolean expanded;
		Object value;
		ListSource children;

		public Node(Object value, boolean expanded, ListSource children) {
			this.expanded = expanded;
			this.value = value;
			this.children = children;
		}

		public Object getValue () {
			return value;
		}

		Object getChild (int index) {
			return children.get(index);
		}

		void setExpanded (boolean expanded) {
			if (this.expanded == expanded) return;
			this.expanded = expanded;
		}

		boolean isExpanded() {
			return expanded;
		}

		int getChildCount () {
			return children.size();
		}
	}
}
