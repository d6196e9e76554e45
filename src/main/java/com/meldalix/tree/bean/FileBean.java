/*
 * Tree row bean whose private fields are read only by TreeHelper through reflection. The
 * annotations mark id, pId and label, while desc and rfid are found by name, and the int ids are
 * turned into longs.
 */
package com.meldalix.tree.bean;

import com.meldalix.tree.TreeNodeId;
import com.meldalix.tree.TreeNodeLabel;
import com.meldalix.tree.TreeNodePid;

public class FileBean {
    @TreeNodeId
    private int id;
    @TreeNodePid
    private int pId;
    @TreeNodeLabel
    private String label;
    private String desc;
    private String rfid;

    public FileBean(int id, int pId, String label, String desc, String rfid) {
        this.id = id;
        this.pId = pId;
        this.label = label;
        this.desc = desc;
        this.rfid = rfid;
    }
}
