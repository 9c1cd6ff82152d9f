package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for LiteOrm's QueryBuilder: a query on one entity class, built from column
 * conditions whose values are kept as SQL parameters.
 */
public class QueryBuilder<T> {

    private final Class<T> entityClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public QueryBuilder(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        if (value == null) {
            where.append(column).append(" IS NULL");
        } else {
            where.append(column).append(" = ?");
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        }
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.append(" AND ");
        return this;
    }

    public Class<T> getQueryClass() {
        return entityClass;
    }

    /** The WHERE clause, or null for all rows. */
    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getWhereArgs() {
        return args.toArray(new String[0]);
    }
}
