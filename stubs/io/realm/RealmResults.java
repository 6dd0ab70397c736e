// Stands in for Realm's io.realm.RealmResults.
package io.realm;

import io.realm.internal.Row;

import java.util.AbstractList;
import java.util.List;

/**
 * The rows a query matched when it ran.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Row> rows;

    RealmResults(Realm realm, Class<E> clazz, List<Row> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return realm.newObject(clazz, rows.get(location));
    }

    @Override
    public int size() {
        return rows.size();
    }
}
