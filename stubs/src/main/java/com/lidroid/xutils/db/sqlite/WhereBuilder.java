// Stand-in for xUtils 2 (com.lidroid.xutils): a where clause whose values are bound as SQL parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class WhereBuilder {
    private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
    private static final List<String> OPS = Arrays.asList("=", "==", "!=", "<>", "<", "<=", ">", ">=");

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    WhereBuilder expr(String expr) {
        sql.append(' ').append(expr);
        return this;
    }

    private WhereBuilder append(String logic, String column, String op, Object value) {
        String o = op == null ? "" : op.trim();
        if (!OPS.contains(o)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (logic != null) {
            sql.append(' ').append(logic).append(' ');
        }
        // A plain name is quoted as a column; anything else (e.g. "1", "(rfid") is kept as written.
        sql.append(NAME.matcher(column).matches() ? "\"" + column + "\"" : column);
        if (value == null) {
            sql.append("=".equals(o) || "==".equals(o) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(o).append(" ?");
            args.add(value instanceof Boolean ? Long.valueOf((Boolean) value ? 1 : 0) : value);
        }
        return this;
    }

    /** The clause with one '?' per value, without the WHERE keyword. */
    public String getSql() {
        return sql.toString();
    }

    public Object[] getArgs() {
        return args.toArray();
    }
}
