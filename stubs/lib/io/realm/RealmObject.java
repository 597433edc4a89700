// Replacement of Realm's RealmObject: a stored object removes itself from the in-memory store.
package io.realm;

public abstract class RealmObject {
    public void deleteFromRealm() {
        Realm.delete(this);
    }
}
