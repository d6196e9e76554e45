/*
 * Shows tree nodes as rows, each with a label, an up/down arrow for nodes that have an icon, and a
 * count badge taken from the node's rfid. Tapping the arrow flips the node's expanded flag,
 * rebuilds the visible rows from all nodes, and redraws the list. Badges are kept per row TextView
 * in a map, so a recycled row reuses its badge instead of getting a new one.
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
import com.meldalix.tree.TreeHelper;
import com.meldalix.tree.TreeListViewRightAdapter;
import com.meldalix.utils.BadgeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleTreeRightAdapter<T> extends TreeListViewRightAdapter<T> {

    /**
     * Keyed by each row's tv_number view. Recycled rows keep their views, so each one is paired
     * with a single BadgeView that is shown or hidden on every bind.
     */
    private Map<TextView, BadgeView> map = new HashMap<>();

    public SimpleTreeRightAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(final Node node, int position, View convertView, ViewGroup parent) {
        SimpleTreeRightAdapter<T>.ViewHolder viewHolder = null;
        // A row is inflated only when the list has none to recycle. Its child views are cached in
        // a ViewHolder stored as the view's tag, so later binds skip findViewById for them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_right, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.cicon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_cicon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An icon of -1 marks a node with no arrow. INVISIBLE keeps the icon's space, so labels
        // still line up with rows that do have an arrow.
        if (node.getIcon() == -1) {
            viewHolder.cicon.setVisibility(View.INVISIBLE);
        } else {
            if (node.isExpand())
                viewHolder.cicon.setImageResource(R.drawable.a_up);
            else
                viewHolder.cicon.setImageResource(R.drawable.a_down);
            viewHolder.cicon.setVisibility(View.VISIBLE);
        }
        viewHolder.label.setText(node.getName());
        // A new listener is set on every bind so that it captures this row's current node and
        // replaces the one left over from the row's previous use.
        viewHolder.cicon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (node != null) {
                    // A leaf has no children, so toggling it would not change which rows are
                    // visible.
                    if (node.isLeaf())
                        return;
                    node.setExpand(!node.isExpand());
                    // The visible list is rebuilt from all nodes so that the children of the
                    // toggled node appear or disappear before the redraw.
                    mNodes = TreeHelper.filterVisibleNode(mAllNodes, false);
                    notifyDataSetChanged();// 刷新视图
                }
            }
        });
        // A non-numeric or null rfid makes parseLong throw; the catch below hides any badge on
        // the row and the row is still returned.
        try {
            // A badge shows only for a node with an icon and an rfid that parses to a positive
            // number. For example, "3" shows a badge reading "3", while "0" falls through to the
            // hide branch.
            if (node.getIcon() != -1 && Long.parseLong(node.getRfid()) > 0) {
                TextView iv = (TextView) convertView.findViewById(R.id.tv_number);
                BadgeView badge = null;
                if (map.get(iv) == null) {
                    badge = new BadgeView(getContext(), iv);
                    map.put(iv, badge);
                } else {
                    badge = map.get(iv);
                }
                badge.setText(node.getRfid());
                badge.show();
            } else {
                TextView iv = (TextView) convertView.findViewById(R.id.tv_number);
                BadgeView badge = null;
                if (map.get(iv) == null) {
                    badge = new BadgeView(getContext(), iv);
                    map.put(iv, badge);
                } else {
                    badge = map.get(iv);
                }
                badge.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BadgeView shown = map.get(convertView.findViewById(R.id.tv_number));
            if (shown != null) {
                shown.hide();
            }
        }
        return convertView;
    }

    /**
     * Holds only the arrow and the label. tv_number is looked up again on each bind.
     */
    private class ViewHolder {
        ImageView cicon;
        TextView label;
    }
}
