// Stands in for Realm's io.realm.internal.ImplicitTransaction (the tables of a store, for initTable/validateTable).
package io.realm.internal;

public class ImplicitTransaction {
    private final Store store;

    public ImplicitTransaction(Store store) {
        this.store = store;
    }

    public boolean hasTable(String name) {
        return store.hasTable(name);
    }

    /** Creates the table when it is absent, so hasTable is true right after. */
    public Table getTable(String name) {
        return store.getTable(name);
    }

    public String getPath() {
        return store.getPath();
    }
}
