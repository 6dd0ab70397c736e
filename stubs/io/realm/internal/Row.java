// Stands in for Realm's io.realm.internal.Row (the row behind a RealmObject).
package io.realm.internal;

import java.util.Date;

/**
 * A row of a table, found by its stable key. Every access to a removed row throws
 * IllegalStateException; setters need the calling thread's write transaction.
 */
public class Row {
    private final Table table;
    private final long key;

    Row(Table table, long key) {
        this.table = table;
        this.key = key;
    }

    public Table getTable() {
        return table;
    }

    public long getIndex() {
        return table.indexOfKey(key);
    }

    public boolean isAttached() {
        return table.hasKey(key);
    }

    public void remove() {
        table.removeRow(key);
    }

    public String getString(long columnIndex) {
        return (String) table.get(key, columnIndex, ColumnType.STRING);
    }

    public void setString(long columnIndex, String value) {
        table.set(key, columnIndex, ColumnType.STRING, value);
    }

    public long getLong(long columnIndex) {
        return (Long) table.get(key, columnIndex, ColumnType.INTEGER);
    }

    public void setLong(long columnIndex, long value) {
        table.set(key, columnIndex, ColumnType.INTEGER, value);
    }

    public boolean getBoolean(long columnIndex) {
        return (Boolean) table.get(key, columnIndex, ColumnType.BOOLEAN);
    }

    public void setBoolean(long columnIndex, boolean value) {
        table.set(key, columnIndex, ColumnType.BOOLEAN, value);
    }

    public double getDouble(long columnIndex) {
        return (Double) table.get(key, columnIndex, ColumnType.DOUBLE);
    }

    public void setDouble(long columnIndex, double value) {
        table.set(key, columnIndex, ColumnType.DOUBLE, value);
    }

    /** Dates are copied in and out, so changing a returned Date changes nothing stored. */
    public Date getDate(long columnIndex) {
        Date value = (Date) table.get(key, columnIndex, ColumnType.DATE);
        return value == null ? null : new Date(value.getTime());
    }

    public void setDate(long columnIndex, Date value) {
        table.set(key, columnIndex, ColumnType.DATE, value == null ? null : new Date(value.getTime()));
    }

    public boolean isNullLink(long columnIndex) {
        return table.get(key, columnIndex, ColumnType.LINK) == null;
    }

    /** Position of the linked row in the target table. */
    public long getLink(long columnIndex) {
        return table.getLinkTarget(columnIndex).indexOfKey((Long) table.get(key, columnIndex, ColumnType.LINK));
    }

    public void setLink(long columnIndex, long targetRowIndex) {
        table.set(key, columnIndex, ColumnType.LINK, table.getLinkTarget(columnIndex).keyAt(targetRowIndex));
    }

    public void nullifyLink(long columnIndex) {
        table.set(key, columnIndex, ColumnType.LINK, null);
    }

    public LinkView getLinkList(long columnIndex) {
        table.get(key, columnIndex, ColumnType.LINK_LIST);
        return new LinkView(table, key, columnIndex);
    }
}
