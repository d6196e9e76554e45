/*
 * Wraps a paged work order query: page and limit ints, which default to 0, plus a nested
 * GetOrderEntity holding the filters. The entity is stored by reference and is null until set.
 */
package com.meldalix.model.Body;

/**
 * 工单分页查询参数
 */
public class GetOrderBody {

    private int page;
    private int limit;
    private GetOrderEntity entity;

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

    public GetOrderEntity getEntity() {
        return entity;
    }

    public void setEntity(GetOrderEntity entity) {
        this.entity = entity;
    }
}
