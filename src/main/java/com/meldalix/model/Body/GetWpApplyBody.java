/*
 * Holds a page number and a WorkPlanChange filter for a paged query; unlike GetTechnologyDocBody
 * it carries no page size.
 */
package com.meldalix.model.Body;

import com.meldalix.model.WorkPlanChange;

/**
 * 考勤申请分页查询参数
 */
public class GetWpApplyBody {

    private int page;
    private WorkPlanChange entity;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public WorkPlanChange getEntity() {
        return entity;
    }

    public void setEntity(WorkPlanChange entity) {
        this.entity = entity;
    }
}
