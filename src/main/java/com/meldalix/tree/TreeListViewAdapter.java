/*
 * Overrides the base click hook so that tapping a non-leaf row flips its flag, rebuilds the
 * visible list from all nodes and redraws. A leaf tap changes nothing here, but the base class
 * still calls the listener.
 */
package com.meldalix.tree;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

/**
 * Tree list adapter: tapping a row expands or collapses it, then tells the listener.
 */
public abstract class TreeListViewAdapter<T> extends TreeListViewRightAdapter<T> {

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    protected void onNodeClick(Node node) {
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = TreeHelper.filterVisibleNode(mAllNodes, false);
            notifyDataSetChanged();
        }
    }
}
