/*
 * BaseAdapter over a tree built once from the data. mAllNodes keeps every node in display order,
 * mNodes keeps the visible subset, and the ListView's positions index mNodes. A tap runs
 * onNodeClick, which subclasses may override to change mNodes, and then the optional listener.
 * Subclasses build each row in getConvertView, and getView indents it by depth.
 */
package com.meldalix.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Tree list adapter whose rows only tell the listener; the row's arrow (in the subclass) expands or collapses.
 */
public abstract class TreeListViewRightAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;
    protected List<Node> mAllNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListViewRightAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        // Reflection errors from reading the beans propagate out of this constructor.
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes, false);
        mInflater = LayoutInflater.from(context);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                // The hook runs first, so the listener sees the state after any toggle, but
                // position is still the index tapped before that toggle.
                onNodeClick(node);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    /** What a tapped row does itself before telling the listener: nothing here. */
    protected void onNodeClick(Node node) {
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so after a toggle the same id can name a different node.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Indent by level
        convertView.setPadding(20 + node.getLevel() * 30, convertView.getPaddingTop(), convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
