// Replacement of Realm's RealmObject: a stored object removes itself from the in-memory store.
package io.realm;

public abstract class a0_2 {
    public void deleteFromRealm() {
        t_2.delete(this);
    }
}
