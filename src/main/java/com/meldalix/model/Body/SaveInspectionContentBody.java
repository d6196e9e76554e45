/*
 * Wraps a list of inspection item details to be saved; the list is held by reference and stays
 * null until set.
 */
package com.meldalix.model.Body;

import com.meldalix.model.InspectionItemDetail;

import java.util.List;

public class SaveInspectionContentBody {
    private List<InspectionItemDetail> handMadeList;

    public List<InspectionItemDetail> getHandMadeList() {
        return handMadeList;
    }

    public void setHandMadeList(List<InspectionItemDetail> handMadeList) {
        this.handMadeList = handMadeList;
    }
}
