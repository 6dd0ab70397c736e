// Stands in for Realm's io.realm.Realm: the calls the app makes, over an in-memory Store saved to the Realm file.
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Row;
import io.realm.internal.Store;
import io.realm.internal.Table;

import java.io.File;

/**
 * One instance of the store of a file. Every instance of a file shares its tables and its write
 * transaction, which belongs to the calling thread, so instances can be used from any thread.
 */
public class Realm {
    private static final String DEFAULT_REALM_NAME = "default.realm";

    private final Store store;
    boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Returns a new instance of the Realm file in the app's files dir. The first open in this
     * process creates the tables of a new file, or runs the migration on a file of an older
     * version and then creates any still missing tables; then it checks the tables against the
     * models (RealmMigrationNeededException on a mismatch).
     */
    public static synchronized Realm getInstance(Context context, long schemaVersion, RealmMigration migration) {
        Store store = Store.get(new File(context.getFilesDir(), DEFAULT_REALM_NAME).getAbsolutePath());
        Realm realm = new Realm(store);
        if (!store.isOpened()) {
            ImplicitTransaction transaction = new ImplicitTransaction(store);
            store.begin();
            try {
                long version = store.getVersion();
                if (version < schemaVersion) {
                    if (version < 0) {
                        version = schemaVersion;
                    } else if (migration == null) {
                        throw new RealmMigrationNeededException(store.getPath(), "The file is at schema " + version + ", the app wants " + schemaVersion + " and gives no migration");
                    } else {
                        version = migration.execute(realm, version);
                    }
                    ProxyMediator.initTables(transaction);
                    store.setVersion(version);
                }
                ProxyMediator.validateTables(transaction);
                store.commit();
            } catch (RuntimeException e) {
                store.cancel();
                throw e;
            }
            store.setOpened();
        }
        return realm;
    }

    /** Blocks while another thread is in a transaction; IllegalStateException if this thread is. */
    public void beginTransaction() {
        store.begin();
    }

    /** Writes the file and ends the transaction. */
    public void commitTransaction() {
        store.commit();
    }

    /** Puts back everything as it was at beginTransaction. */
    public void cancelTransaction() {
        store.cancel();
    }

    /** Nothing to do: every instance reads the one shared store. */
    public void refresh() {
    }

    /** Closes this instance only. */
    public void close() {
        closed = true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        return newObject(clazz, getTable(clazz).addRow());
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, long primaryKey) {
        Table table = getTable(clazz);
        Row row = table.addRow();
        row.setLong(table.getPrimaryKey(), primaryKey);
        return newObject(clazz, row);
    }

    /** Removes every object of the class, and the links to them. */
    public <E extends RealmObject> void clear(Class<E> clazz) {
        getTable(clazz).clear();
    }

    /** The class's table; an absent one is created, which needs the write transaction. */
    public Table getTable(Class<? extends RealmObject> clazz) {
        return store.getTable("class_" + clazz.getSimpleName());
    }

    public String getPath() {
        return store.getPath();
    }

    <E extends RealmObject> E get(Class<E> clazz, long rowIndex) {
        return newObject(clazz, getTable(clazz).getUncheckedRow(rowIndex));
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This instance of " + getPath() + " is closed");
        }
    }

    <E extends RealmObject> E newObject(Class<E> clazz, Row row) {
        E object = ProxyMediator.newProxy(clazz);
        object.realm = this;
        object.row = row;
        return object;
    }
}
