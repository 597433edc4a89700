// Replacement of Realm's RealmObjectProxy; no object of the in-memory store is a proxy.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
