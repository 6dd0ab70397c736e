// Stands in for Realm's io.realm.RealmList.
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;

/**
 * Live list over a row's link list: changes go straight to the stored links and need the write
 * transaction. Order is kept and duplicates are allowed.
 */
public class RealmList<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final LinkView view;
    private final Realm realm;

    RealmList(Class<E> clazz, LinkView view, Realm realm) {
        this.clazz = clazz;
        this.view = view;
        this.realm = realm;
    }

    @Override
    public E get(int location) {
        return realm.get(clazz, view.getTargetRowIndex(location));
    }

    @Override
    public int size() {
        return (int) view.size();
    }

    /** Only an object stored in the list's target table can be added. */
    @Override
    public void add(int location, E object) {
        if (object == null || object.row == null || object.row.getTable() != view.getTargetTable()) {
            throw new IllegalArgumentException("Only objects stored in this Realm can be added to the list.");
        }
        view.insert(location, object.row.getIndex());
    }

    @Override
    public E remove(int location) {
        E removed = get(location);
        view.remove(location);
        return removed;
    }

    @Override
    public void clear() {
        view.clear();
    }
}
