// Stands in for Realm's io.realm.internal.LinkView (a row's link list).
package io.realm.internal;

import java.util.List;

/**
 * Live view of one row's LINK_LIST cell; positions are row indexes of the target table, stored as
 * row keys.
 */
public class LinkView {
    private final Table table;
    private final long key;
    private final long columnIndex;

    LinkView(Table table, long key, long columnIndex) {
        this.table = table;
        this.key = key;
        this.columnIndex = columnIndex;
    }

    public Table getTargetTable() {
        return table.getLinkTarget(columnIndex);
    }

    public long size() {
        return list().size();
    }

    public long getTargetRowIndex(long pos) {
        synchronized (table.store) {
            return getTargetTable().indexOfKey(list().get((int) pos));
        }
    }

    public void add(long targetRowIndex) {
        synchronized (table.store) {
            insert(list().size(), targetRowIndex);
        }
    }

    /** IndexOutOfBoundsException for a position past the end. */
    public void insert(long pos, long targetRowIndex) {
        synchronized (table.store) {
            table.store.checkWrite();
            list().add((int) pos, getTargetTable().keyAt(targetRowIndex));
        }
    }

    public void remove(long pos) {
        synchronized (table.store) {
            table.store.checkWrite();
            list().remove((int) pos);
        }
    }

    public void clear() {
        synchronized (table.store) {
            table.store.checkWrite();
            list().clear();
        }
    }

    /** Fetched on each use: a rollback replaces the cell. */
    @SuppressWarnings("unchecked")
    private List<Long> list() {
        return (List<Long>) table.get(key, columnIndex, ColumnType.LINK_LIST);
    }
}
