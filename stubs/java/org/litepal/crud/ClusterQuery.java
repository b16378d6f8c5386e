/*
 * Stand-in for org.litepal.crud.ClusterQuery of the LitePal ORM (org.litepal.android:core), which no
 * registry here serves. Own code: the query that DataSupport.where(...) hands back.
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private final String where;
    private final String[] args;

    ClusterQuery(String... conditions) {
        where = conditions == null || conditions.length == 0 ? null : conditions[0];
        args = where == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * All matching rows, oldest first.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, where, args, "id", null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, where, args, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = DataSupport.query(modelClass, where, args, "id desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
