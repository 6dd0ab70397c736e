// Stands in for Realm's io.realm.RealmQuery: the conditions and results the app uses.
package io.realm;

import io.realm.internal.ColumnType;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * AND-chained conditions over one class's table, evaluated anew by each count or find. The field
 * name is the column name; an unknown field or one of another type gives IllegalArgumentException.
 */
public class RealmQuery<E extends RealmObject> {
    /**
     * Filters the class's table row by row in memory on each count or find, and a result list
     * holds only the rows that matched when it ran, unlike Realm, whose query results update as
     * the data changes.
     */
    private final Realm realm;
    private final Class<E> clazz;
    private final Table table;
    private final List<Table.RowFilter> conditions = new ArrayList<Table.RowFilter>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        this.table = realm.getTable(clazz);
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        final long column = column(fieldName, ColumnType.INTEGER);
        final long expected = value;
        conditions.add(row -> row.getLong(column) == expected);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, true);
    }

    /** With caseSensitive false, letters are compared ignoring case. */
    public RealmQuery<E> equalTo(String fieldName, final String value, final boolean caseSensitive) {
        final long column = column(fieldName, ColumnType.STRING);
        conditions.add(row -> {
            String text = row.getString(column);
            if (text == null || value == null) {
                return text == value;
            }
            return caseSensitive ? text.equals(value) : text.equalsIgnoreCase(value);
        });
        return this;
    }

    public RealmQuery<E> contains(String fieldName, final String value, final boolean caseSensitive) {
        final long column = column(fieldName, ColumnType.STRING);
        conditions.add(row -> {
            String text = row.getString(column);
            if (text == null) {
                return false;
            }
            return caseSensitive ? text.contains(value) : text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
        });
        return this;
    }

    public long count() {
        return rows().size();
    }

    /** The first match in table order, or null. */
    public E findFirst() {
        List<Row> rows = rows();
        return rows.isEmpty() ? null : realm.newObject(clazz, rows.get(0));
    }

    /** The matches in table order. */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, clazz, rows());
    }

    /** The matches in ascending order of the field, nulls first. */
    public RealmResults<E> findAllSorted(String fieldName) {
        final long column = table.getColumnIndex(fieldName);
        if (column == -1) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + table.getName());
        }
        final ColumnType type = table.getColumnType(column);
        List<Row> rows = rows();
        Collections.sort(rows, new Comparator<Row>() {
            @Override
            public int compare(Row a, Row b) {
                Comparable<Object> x = value(a, column, type);
                Comparable<Object> y = value(b, column, type);
                return x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
            }
        });
        return new RealmResults<E>(realm, clazz, rows);
    }

    /** The largest value of an INTEGER field among the matches; 0 when nothing matches. */
    public long maximumInt(String fieldName) {
        long column = column(fieldName, ColumnType.INTEGER);
        List<Row> rows = rows();
        long max = rows.isEmpty() ? 0 : Long.MIN_VALUE;
        for (Row row : rows) {
            max = Math.max(max, row.getLong(column));
        }
        return max;
    }

    private List<Row> rows() {
        return table.where(row -> {
            for (Table.RowFilter condition : conditions) {
                if (!condition.matches(row)) {
                    return false;
                }
            }
            return true;
        });
    }

    private long column(String fieldName, ColumnType type) {
        long column = table.getColumnIndex(fieldName);
        if (column == -1 || table.getColumnType(column) != type) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of type " + type + " does not exist in " + table.getName());
        }
        return column;
    }

    @SuppressWarnings("unchecked")
    private static Comparable<Object> value(Row row, long column, ColumnType type) {
        switch (type) {
            case DATE: return (Comparable) row.getDate(column);
            case STRING: return (Comparable) row.getString(column);
            case INTEGER: return (Comparable) row.getLong(column);
            case DOUBLE: return (Comparable) row.getDouble(column);
            case BOOLEAN: return (Comparable) row.getBoolean(column);
            default: throw new IllegalArgumentException("Cannot sort on field of type " + type);
        }
    }
}
