// Stands in for Realm's io.realm.exceptions.RealmMigrationNeededException: the file's tables do not match the models.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String mismatch) {
        super(path + ": " + mismatch);
    }
}
