// Replacement of Realm's RealmConfiguration and its Builder; the in-memory store needs no settings.
package io.realm;

public class w_2 {
    public static class a_2 {
        /** deleteRealmIfMigrationNeeded */
        public a_2 b() {
            return this;
        }

        /** build */
        public w_2 a() {
            return new w_2();
        }
    }
}
