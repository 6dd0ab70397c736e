// Stands in for Realm's native storage (SharedGroup): typed tables in memory, written to the Realm file on each commit.
package io.realm.internal;

import io.realm.exceptions.RealmException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One store per file path, shared by every Realm instance on that path. The single write
 * transaction belongs to the thread that began it; other threads block in begin until it ends.
 * Reads only take the store's monitor, so they may see another thread's uncommitted changes.
 */
public class Store {
    private static final Map<String, Store> stores = new HashMap<String, Store>();

    private final String path;
    LinkedHashMap<String, Table> tables = new LinkedHashMap<String, Table>();
    /** Schema version of the file; -1 while the file has never been written. */
    private long version = -1;
    private boolean opened;
    private final ReentrantLock writeLock = new ReentrantLock();
    /** The stored state at beginTransaction, put back by cancel. */
    private byte[] snapshot;

    /** The store of that file, read from the file on first use when it exists. */
    public static synchronized Store get(String path) {
        Store store = stores.get(path);
        if (store == null) {
            store = new Store(path);
            stores.put(path, store);
        }
        return store;
    }

    private Store(String path) {
        this.path = path;
        File file = new File(path);
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    tables = read(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new RealmException("Could not read " + path, e);
            }
        }
    }

    public String getPath() {
        return path;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        checkWrite();
        this.version = version;
    }

    /** True once Realm.getInstance has created or migrated and validated the tables. */
    public boolean isOpened() {
        return opened;
    }

    public void setOpened() {
        opened = true;
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** The named table; an absent one is created empty, which needs the write transaction. */
    public synchronized Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            checkWrite();
            table = new Table(this, name);
            tables.put(name, table);
        }
        return table;
    }

    public void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("This thread already has the write transaction of " + path);
        }
        writeLock.lock();
        synchronized (this) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                write(bytes);
            } catch (IOException e) {
                writeLock.unlock();
                throw new RealmException("Could not begin a transaction on " + path, e);
            }
            snapshot = bytes.toByteArray();
        }
    }

    /** Writes the file, then ends the transaction; if the file cannot be written it stays open. */
    public synchronized void commit() {
        checkWrite();
        File file = new File(path);
        File temp = new File(path + ".tmp");
        file.getParentFile().mkdirs();
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                write(out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new RealmException("Could not write " + path, e);
        }
        if (!temp.renameTo(file)) {
            throw new RealmException("Could not write " + path);
        }
        snapshot = null;
        writeLock.unlock();
    }

    /**
     * Puts every table back as it was at begin, in the same Table objects, so rows that existed
     * then keep working through the proxies that hold them. Tables made since are dropped.
     */
    public synchronized void cancel() {
        checkWrite();
        try {
            Map<String, Table> saved = read(new ByteArrayInputStream(snapshot));
            for (Iterator<Map.Entry<String, Table>> it = tables.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Table> entry = it.next();
                Table old = saved.get(entry.getKey());
                if (old == null) {
                    it.remove();
                } else {
                    entry.getValue().restore(old);
                }
            }
        } catch (IOException e) {
            throw new RealmException("Could not roll back " + path, e);
        } finally {
            snapshot = null;
            writeLock.unlock();
        }
    }

    public void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Only the thread in the write transaction (beginTransaction) may change " + path);
        }
    }

    private void write(OutputStream out) throws IOException {
        ObjectOutputStream objects = new ObjectOutputStream(out);
        objects.writeLong(version);
        objects.writeObject(tables);
        objects.flush();
    }

    /** Reads the version into this store and returns the tables, bound to this store. */
    @SuppressWarnings("unchecked")
    private LinkedHashMap<String, Table> read(InputStream in) throws IOException {
        ObjectInputStream objects = new ObjectInputStream(in);
        version = objects.readLong();
        LinkedHashMap<String, Table> result;
        try {
            result = (LinkedHashMap<String, Table>) objects.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
        for (Table table : result.values()) {
            table.store = this;
        }
        return result;
    }
}
