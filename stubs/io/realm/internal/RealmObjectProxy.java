// Stands in for Realm's io.realm.internal.RealmObjectProxy (marker of the generated proxies).
package io.realm.internal;

public interface RealmObjectProxy {
}
