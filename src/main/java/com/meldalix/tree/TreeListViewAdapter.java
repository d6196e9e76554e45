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
 * Tree list adapter: tapping a row expands or collapses it, then tells the listener.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    protected Context mContext;
    protected List<Node> mNodes;
    protected LayoutInflater mInflater;
    protected List<Node> mAllNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes, false);
        mInflater = LayoutInflater.from(context);
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                expandOrCollapse(node);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    private void expandOrCollapse(Node node) {
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = TreeHelper.filterVisibleNode(mAllNodes, false);
            notifyDataSetChanged();
        }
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
