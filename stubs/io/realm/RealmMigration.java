// Stands in for Realm's io.realm.RealmMigration.
package io.realm;

/**
 * Brings a file of an older schema version up to date; called by Realm.getInstance inside one
 * write transaction, and the returned version is stored.
 */
public interface RealmMigration {
    long execute(Realm realm, long version);
}
