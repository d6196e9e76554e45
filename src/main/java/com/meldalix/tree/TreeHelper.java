/*
 * Turns a list of beans into Node trees and picks the rows to display. getSortedNodes reads each
 * bean by reflection, links nodes by matching pId to id, and walks each root depth-first to fix
 * the display order and the initial expansion. filterVisibleNode is then run on that full list and
 * keeps only the rows whose ancestors are all expanded. The Node objects are shared, so expand
 * flags persist between calls.
 */
package com.meldalix.tree;

import com.meldalix.R;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds tree Nodes from beans: id, parent id and label come from the fields marked
 * TreeNodeId, TreeNodePid and TreeNodeLabel (else fields named id, parentId, name); desc from a
 * field named desc, eqCode or code; rfid from a field named rfid.
 */
public class TreeHelper {

    /** All nodes in display order (each parent before its children), expanded down to defaultExpandLevel. */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = convertDatas2Nodes(datas);
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                // Levels start at 1 here, so a node opens when its depth is below
                // defaultExpandLevel. With 1 only the roots open, so roots and their children
                // show; with 0 only the roots show.
                addNode(result, node, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    /** The nodes to show: roots and the nodes whose parents are expanded (all nodes when showAll). */
    public static List<Node> filterVisibleNode(List<Node> nodes, boolean showAll) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            if (showAll || node.isRoot() || isShown(node)) {
                // Icons are reset on every pass, so a toggled node's icon matches its new state.
                setNodeIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    private static boolean isShown(Node node) {
        // Walks every ancestor up to the root; one collapsed ancestor hides the node.
        for (Node p = node.getParent(); p != null; p = p.getParent()) {
            if (!p.isExpand()) {
                return false;
            }
        }
        return true;
    }

    private static <T> List<Node> convertDatas2Nodes(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<Node>();
        // A null list gives an empty result. Elements must be non-null, because value() calls
        // getClass() on each one.
        if (datas == null) {
            return nodes;
        }
        for (T t : datas) {
            Node node = new Node();
            node.setId(toLong(value(t, TreeNodeId.class, "id")));
            // Falls back to a field named parentId, then pId; a missing or unparseable value
            // becomes 0.
            node.setpId(toLong(value(t, TreeNodePid.class, "parentId", "pId")));
            Object label = value(t, TreeNodeLabel.class, "name", "label");
            node.setName(label == null ? null : String.valueOf(label));
            Object desc = value(t, null, "desc", "eqCode", "code");
            node.setDesc(desc == null ? null : String.valueOf(desc));
            Object rfid = value(t, null, "rfid");
            node.setRfid(rfid == null ? null : String.valueOf(rfid));
            nodes.add(node);
        }
        // Compares every pair, O(n²). The getParent() == null test keeps the first match, so with
        // duplicate ids a child joins the earlier node in list order. A node whose pId matches no
        // id stays a root.
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (m != n && m.getParent() == null && m.getpId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);
                }
            }
        }
        return nodes;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int currentLevel) {
        // Skips a node already placed; contains() scans the whole list on every call.
        if (result.contains(node)) {
            return;
        }
        result.add(node);
        if (defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        setNodeIcon(node);
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, currentLevel + 1);
        }
    }

    private static void setNodeIcon(Node node) {
        if (node.isLeaf()) {
            node.setIcon(-1);
        } else {
            node.setIcon(node.isExpand() ? R.drawable.a_up : R.drawable.a_down);
        }
    }

    private static Object value(Object bean, Class<? extends Annotation> annotation, String... names) throws IllegalAccessException {
        List<Field> fields = new ArrayList<Field>();
        // Subclass fields are added before superclass fields, so on a name clash the subclass
        // field is read.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                fields.add(f);
            }
        }
        // An annotated field wins over any named one, and only the first annotated field found is
        // read.
        if (annotation != null) {
            for (Field f : fields) {
                if (f.getAnnotation(annotation) != null) {
                    f.setAccessible(true);
                    return f.get(bean);
                }
            }
        }
        // Names are tried in the order given, so for desc a field named desc beats eqCode, which
        // beats code.
        for (String name : names) {
            for (Field f : fields) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f.get(bean);
                }
            }
        }
        return null;
    }

    private static long toLong(Object o) {
        if (o instanceof Number) {
            // Fractions are truncated, e.g. 2.7 gives 2; strings are parsed, so "12" gives 12 and
            // "a" gives 0.
            return ((Number) o).longValue();
        }
        try {
            return o == null ? 0 : Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
