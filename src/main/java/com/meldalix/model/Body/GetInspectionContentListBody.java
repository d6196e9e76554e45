/*
 * Wraps a list of inspection content entries so they travel as one body; the list is kept by
 * reference and is null until set.
 */
package com.meldalix.model.Body;

import java.util.List;

public class GetInspectionContentListBody {

    private List<GetInspectionContentBody> eqContentList;

    public List<GetInspectionContentBody> getEqContentList() {
        return eqContentList;
    }

    public void setEqContentList(List<GetInspectionContentBody> eqContentList) {
        this.eqContentList = eqContentList;
    }
}
