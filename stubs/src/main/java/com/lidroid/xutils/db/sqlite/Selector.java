// Stand-in for xUtils 2 (com.lidroid.xutils): a query on one entity table.
package com.lidroid.xutils.db.sqlite;

/**
 * Only a where condition is kept here; the xUtils 2 Selector also offers orderBy, limit and
 * offset, which this stub lacks.
 */
public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.where = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (where == null) {
            return where(columnName, op, value);
        }
        where.and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        if (where == null) {
            return where(columnName, op, value);
        }
        where.or(columnName, op, value);
        return this;
    }

    /** Appends raw SQL text (e.g. a closing bracket) to the condition. */
    public Selector expr(String expr) {
        if (where != null) {
            where.expr(expr);
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** May be null (no condition). */
    public WhereBuilder getWhere() {
        return where;
    }
}
