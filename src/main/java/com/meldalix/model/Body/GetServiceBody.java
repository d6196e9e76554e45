/*
 * Wraps a paged online service query: page and limit ints, which default to 0, plus a nested
 * GetServiceEntity holding the filters. The entity is stored by reference and is null until set.
 */
package com.meldalix.model.Body;

/**
 * 在线服务分页查询参数
 */
public class GetServiceBody {

    private int page;
    private int limit;
    private GetServiceEntity entity;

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

    public GetServiceEntity getEntity() {
        return entity;
    }

    public void setEntity(GetServiceEntity entity) {
        this.entity = entity;
    }
}
