/*
 * Wraps a paged push message query: page and limit ints, which default to 0, plus a nested
 * GetPushEntity holding the filters. The entity is stored by reference and is null until set.
 */
package com.meldalix.model.Body;

/**
 * 推送分页查询参数
 */
public class GetPushBody {

    private int page;
    private int limit;
    private GetPushEntity entity;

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

    public GetPushEntity getEntity() {
        return entity;
    }

    public void setEntity(GetPushEntity entity) {
        this.entity = entity;
    }
}
