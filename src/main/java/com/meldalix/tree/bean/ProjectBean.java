/*
 * Tree row bean that TreeHelper reads through reflection. The annotations mark the id, the parent
 * id and typeName as the label, and rfid is found by name. With no field named desc, eqCode is the
 * first desc candidate that matches.
 */
package com.meldalix.tree.bean;

import com.meldalix.tree.TreeNodeId;
import com.meldalix.tree.TreeNodeLabel;
import com.meldalix.tree.TreeNodePid;

/**
 * A device-type tree row; eqCode becomes the node's desc.
 */
public class ProjectBean {
    @TreeNodeId
    private long id;
    @TreeNodePid
    private long parentId;
    @TreeNodeLabel
    private String typeName;
    private String eqCode;
    private String rfid;

    public ProjectBean(long id, long parentId, String typeName, String eqCode, String rfid) {
        this.id = id;
        this.parentId = parentId;
        this.typeName = typeName;
        this.eqCode = eqCode;
        this.rfid = rfid;
    }
}
