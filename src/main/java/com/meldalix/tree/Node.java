/*
 * Tree node with two kinds of links: the id and pId numbers copied from a data bean, and the
 * parent and children references that TreeHelper builds from them. Level, root status and leaf
 * status come from those references. The expanded flag, together with the parent chain, decides
 * which rows an adapter shows.
 */
package com.meldalix.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of a tree list: desc holds the equipment or project code, rfid an extra value.
 */
public class Node implements Serializable {

    private long id;
    /**
     * Used only to match against other nodes' ids while linking; after that, getLevel and isRoot
     * rely on parent.
     */
    private long pId;
    private String name;
    private String desc;
    private String rfid;
    private boolean isExpand = false;
    /**
     * -1 is what TreeHelper sets for leaves; other nodes get a drawable resource id.
     */
    private int icon = -1;
    private Node parent;
    /**
     * Created empty and never null, so isLeaf can call isEmpty directly; the getter returns this
     * live list.
     */
    private List<Node> children = new ArrayList<Node>();

    public Node() {
    }

    public Node(String desc, String name) {
        this.desc = desc;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getpId() {
        return pId;
    }

    public void setpId(long pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** Depth from the root, which is level 0. */
    public int getLevel() {
        // Recursive: a node two links below a root gives 0 + 1 + 1 = 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * Checks only the direct parent, not ancestors further up.
     */
    public boolean isParentExpand() {
        return parent != null && parent.isExpand();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Collapsing a node also collapses everything under it. */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // Expanding does not reopen the children, so a node that is opened again shows its
        // children collapsed.
        if (!isExpand) {
            for (Node node : children) {
                node.setExpand(false);
            }
        }
    }
}
