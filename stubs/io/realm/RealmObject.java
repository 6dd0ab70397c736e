// Stands in for Realm's io.realm.RealmObject, the base of the models.
package io.realm;

import io.realm.internal.Row;

/**
 * A managed object is a proxy whose realm and row are set by Realm; its accessors read and write
 * the row.
 */
public abstract class RealmObject {
    protected Realm realm;
    protected Row row;

    /** Needs the write transaction; afterwards the object is invalid. */
    public void removeFromRealm() {
        if (row == null) {
            throw new IllegalStateException("Only an object that Realm.createObject made has a row to remove");
        }
        realm.checkIfValid();
        row.remove();
    }

    /** False for an unmanaged or removed object, or one whose Realm is closed. */
    public boolean isValid() {
        return row != null && !realm.closed && row.isAttached();
    }
}
