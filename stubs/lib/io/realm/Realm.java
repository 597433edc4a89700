// Replacement of Realm (io.realm.Realm, which needs its native library and bytecode transformer):
// an in-memory object store with the members the app calls. Stored objects are kept as they are,
// so changes made to them inside a transaction stay.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    static final Object LOCK = new Object();

    public static void init(Context context) {
    }

    /** The default store starts empty. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (LOCK) {
            TABLES.clear();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            transaction.execute(this);
        }
    }

    /** Stores the object itself. */
    public <E> E copyToRealm(E object) {
        synchronized (LOCK) {
            TABLES.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        }
        return object;
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        List<E> rows = new ArrayList<>();
        synchronized (LOCK) {
            for (Object row : TABLES.getOrDefault(type, new ArrayList<>())) {
                rows.add(type.cast(row));
            }
        }
        return new RealmQuery<>(rows);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** The in-memory store keeps no undo log, so nothing is rolled back. */
    public void cancelTransaction() {
    }

    public void close() {
    }

    static void delete(Object object) {
        synchronized (LOCK) {
            List<Object> rows = TABLES.get(object.getClass());
            if (rows != null) {
                rows.remove(object);
            }
        }
    }
}
