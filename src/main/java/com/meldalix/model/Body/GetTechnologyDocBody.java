/*
 * Carries one paged query for technology documents: a page number, a page size and a
 * TechnologyDocVo filter, all filled through setters before use.
 */
package com.meldalix.model.Body;

import com.meldalix.model.TechnologyDocVo;

/**
 * 技术文档分页查询参数
 */
public class GetTechnologyDocBody {

    private int page;
    private int limit;
    /**
     * Null until setEntity is called; page and limit read as 0 when never set, and no range check
     * is made here.
     */
    private TechnologyDocVo entity;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public TechnologyDocVo getEntity() {
        return entity;
    }

    public void setEntity(TechnologyDocVo entity) {
        this.entity = entity;
    }
}
