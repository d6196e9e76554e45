/*
 * Supplies the row view for each visible tree node: a list_item row, reused when the list offers
 * one, showing the node's arrow icon and name. The view holder kept in the row's tag spares
 * repeated view lookups.
 */
package com.meldalix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldalix.R;
import com.meldalix.tree.Node;
import com.meldalix.tree.TreeListViewAdapter;

import java.util.List;

/**
 * Tree list row adapter with the expand arrow on the left of the label.
 */
public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Exceptions declared by the parent constructor pass straight through, and defaultExpandLevel
     * is handed on unchanged.
     */
    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled one is offered; a recycled row must carry a
        // ViewHolder made here in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // -1 marks a leaf: no arrow, its space kept so labels stay aligned.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        // Label and icon are both set on every call, because a recycled row still shows the
        // previous node's values.
        viewHolder.label.setText(node.getName());
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
