/*
 * Holds one equipment tree node. id, typeName and parentId carry the tree node id, label and
 * parent-id annotations.
 */
package com.meldalix.model;

import com.meldalix.tree.TreeNodeId;
import com.meldalix.tree.TreeNodeLabel;
import com.meldalix.tree.TreeNodePid;

public class EquipTree {
    private String eqCode;
    private String rfid;
    @TreeNodeId
    private long id;
    @TreeNodeLabel
    private String typeName;
    @TreeNodePid
    private long parentId;
}
