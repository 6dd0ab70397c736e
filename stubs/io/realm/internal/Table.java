// Stands in for Realm's io.realm.internal.Table: one typed table held in memory by its Store.
package io.realm.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Rows have stable keys; a link stores the key of the row it points at, and row positions are
 * worked out only where the API speaks of indexes. Cells hold String, Long, Boolean, Double, Date,
 * a Long key (LINK, null when unset) or an ArrayList of keys (LINK_LIST).
 */
public class Table implements Serializable {

    /** A column; target names the linked table of a LINK or LINK_LIST column. */
    static class Column implements Serializable {
        final String name;
        final ColumnType type;
        final String target;

        Column(String name, ColumnType type, String target) {
            this.name = name;
            this.type = type;
            this.target = target;
        }
    }

    /** Checks one row; used by queries. */
    public interface RowFilter {
        boolean matches(Row row);
    }

    transient Store store;
    private final String name;
    private ArrayList<Column> columns = new ArrayList<Column>();
    /** Name of the primary-key column, null for none; it follows its column when others move. */
    private String primaryKey;
    /** Row keys in table order. */
    private ArrayList<Long> keys = new ArrayList<Long>();
    private HashMap<Long, Object[]> cells = new HashMap<Long, Object[]>();
    private long nextKey;

    Table(Store store, String name) {
        this.store = store;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String name) {
        return addColumnLink(type, name, null);
    }

    /** Existing rows get the new type's default value. */
    public long addColumnLink(ColumnType type, String name, Table target) {
        synchronized (store) {
            store.checkWrite();
            if (getColumnIndex(name) != -1) {
                throw new IllegalArgumentException("Column '" + name + "' already exists in " + this.name);
            }
            columns.add(new Column(name, type, target == null ? null : target.name));
            for (Map.Entry<Long, Object[]> row : cells.entrySet()) {
                Object[] values = Arrays.copyOf(row.getValue(), columns.size());
                values[columns.size() - 1] = defaultValue(type);
                row.setValue(values);
            }
            return columns.size() - 1;
        }
    }

    /** Later columns move down one index. */
    public void removeColumn(long index) {
        synchronized (store) {
            store.checkWrite();
            Column removed = columns.remove((int) index);
            if (removed.name.equals(primaryKey)) {
                primaryKey = null;
            }
            for (Map.Entry<Long, Object[]> row : cells.entrySet()) {
                List<Object> values = new ArrayList<Object>(Arrays.asList(row.getValue()));
                values.remove((int) index);
                row.setValue(values.toArray());
            }
        }
    }

    /** Queries here look at every row, so an index would change nothing; the column must exist. */
    public void addSearchIndex(long index) {
        synchronized (store) {
            store.checkWrite();
            columns.get((int) index);
        }
    }

    /** An empty name removes the primary key. */
    public void setPrimaryKey(String columnName) {
        synchronized (store) {
            store.checkWrite();
            if (columnName.length() > 0 && getColumnIndex(columnName) == -1) {
                throw new IllegalArgumentException("Field '" + columnName + "' does not exist in " + name);
            }
            primaryKey = columnName.length() == 0 ? null : columnName;
        }
    }

    /** Index of the primary-key column; -2 when there is none, so it never equals a missing column's -1. */
    public long getPrimaryKey() {
        return primaryKey == null ? -2 : getColumnIndex(primaryKey);
    }

    public long getColumnCount() {
        return columns.size();
    }

    public String getColumnName(long index) {
        return columns.get((int) index).name;
    }

    public ColumnType getColumnType(long index) {
        return columns.get((int) index).type;
    }

    /** -1 when there is no such column. */
    public long getColumnIndex(String name) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public Table getLinkTarget(long index) {
        return store.getTable(columns.get((int) index).target);
    }

    /** Same column names, types and link targets in the same order. */
    public boolean hasSameSchema(Table other) {
        if (other.columns.size() != columns.size()) {
            return false;
        }
        for (int i = 0; i < columns.size(); i++) {
            Column a = columns.get(i);
            Column b = other.columns.get(i);
            if (!a.name.equals(b.name) || a.type != b.type || (a.target == null ? b.target != null : !a.target.equals(b.target))) {
                return false;
            }
        }
        return true;
    }

    public long size() {
        synchronized (store) {
            return keys.size();
        }
    }

    public String getString(long columnIndex, long rowIndex) {
        return (String) get(keyAt(rowIndex), columnIndex, ColumnType.STRING);
    }

    public void setString(long columnIndex, long rowIndex, String value) {
        set(keyAt(rowIndex), columnIndex, ColumnType.STRING, value);
    }

    public void setLong(long columnIndex, long rowIndex, long value) {
        set(keyAt(rowIndex), columnIndex, ColumnType.INTEGER, value);
    }

    /** Position of the first row holding value in that INTEGER column, or -1. */
    public long findFirstLong(long columnIndex, long value) {
        synchronized (store) {
            for (int i = 0; i < keys.size(); i++) {
                if (((Long) get(keys.get(i), columnIndex, ColumnType.INTEGER)) == value) {
                    return i;
                }
            }
            return -1;
        }
    }

    public Row getUncheckedRow(long rowIndex) {
        return new Row(this, keyAt(rowIndex));
    }

    /** Appends a row of default values. */
    public Row addRow() {
        synchronized (store) {
            store.checkWrite();
            Object[] values = new Object[columns.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = defaultValue(columns.get(i).type);
            }
            long key = nextKey++;
            keys.add(key);
            cells.put(key, values);
            return new Row(this, key);
        }
    }

    /** Removes every row, and every link to them. */
    public void clear() {
        synchronized (store) {
            store.checkWrite();
            HashSet<Long> removed = new HashSet<Long>(keys);
            keys.clear();
            cells.clear();
            unlink(removed);
        }
    }

    /** The matching rows in table order. */
    public List<Row> where(RowFilter filter) {
        synchronized (store) {
            List<Row> result = new ArrayList<Row>();
            for (Long key : keys) {
                Row row = new Row(this, key);
                if (filter.matches(row)) {
                    result.add(row);
                }
            }
            return result;
        }
    }

    void removeRow(long key) {
        synchronized (store) {
            store.checkWrite();
            if (!keys.remove(Long.valueOf(key))) {
                throw new IllegalStateException("The object has already been removed from " + name);
            }
            cells.remove(key);
            unlink(Collections.singleton(key));
        }
    }

    /** Nulls the links and drops the link-list entries that point at the removed rows. */
    @SuppressWarnings("unchecked")
    private void unlink(Collection<Long> removed) {
        for (Table table : store.tables.values()) {
            for (int i = 0; i < table.columns.size(); i++) {
                Column column = table.columns.get(i);
                if (!name.equals(column.target)) {
                    continue;
                }
                for (Object[] values : table.cells.values()) {
                    if (column.type == ColumnType.LINK_LIST) {
                        ((List<Long>) values[i]).removeAll(removed);
                    } else if (removed.contains(values[i])) {
                        values[i] = null;
                    }
                }
            }
        }
    }

    Object get(long key, long columnIndex, ColumnType type) {
        synchronized (store) {
            return cells(key, columnIndex, type)[(int) columnIndex];
        }
    }

    void set(long key, long columnIndex, ColumnType type, Object value) {
        synchronized (store) {
            store.checkWrite();
            cells(key, columnIndex, type)[(int) columnIndex] = value;
        }
    }

    private Object[] cells(long key, long columnIndex, ColumnType type) {
        Object[] values = cells.get(key);
        if (values == null) {
            throw new IllegalStateException("The object has been removed from " + name + ", or its transaction was cancelled.");
        }
        if (columns.get((int) columnIndex).type != type) {
            throw new IllegalArgumentException("Field '" + getColumnName(columnIndex) + "' of " + name + " is not of type " + type);
        }
        return values;
    }

    long keyAt(long rowIndex) {
        synchronized (store) {
            return keys.get((int) rowIndex);
        }
    }

    /** Current position of the row; IllegalStateException once it is removed. */
    long indexOfKey(long key) {
        synchronized (store) {
            int index = keys.indexOf(key);
            if (index < 0) {
                throw new IllegalStateException("The object has been removed from " + name + ", or its transaction was cancelled.");
            }
            return index;
        }
    }

    boolean hasKey(long key) {
        synchronized (store) {
            return cells.containsKey(key);
        }
    }

    /** Takes over the contents of a saved copy of this table (rollback); keys are never reused. */
    void restore(Table saved) {
        columns = saved.columns;
        primaryKey = saved.primaryKey;
        keys = saved.keys;
        cells = saved.cells;
        nextKey = Math.max(nextKey, saved.nextKey);
    }

    private static Object defaultValue(ColumnType type) {
        switch (type) {
            case STRING: return "";
            case INTEGER: return 0L;
            case BOOLEAN: return false;
            case DOUBLE: return 0.0;
            case DATE: return new Date(0);
            case LINK_LIST: return new ArrayList<Long>();
            default: return null;
        }
    }
}
