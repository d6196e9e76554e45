/*
 * Wraps the list of message contents to sync, held by reference and null until set.
 */
package com.meldalix.model.Body;

import java.util.List;

public class SyncMsgBody {

    private List<SyncMsgContent> samList; // 传入内容

    public List<SyncMsgContent> getSamList() {
        return samList;
    }

    public void setSamList(List<SyncMsgContent> samList) {
        this.samList = samList;
    }
}
