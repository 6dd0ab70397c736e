// Stands in for Realm's io.realm.internal.ColumnType (the column types the models use).
package io.realm.internal;

public enum ColumnType {
    BOOLEAN, INTEGER, DOUBLE, STRING, DATE, LINK, LINK_LIST
}
