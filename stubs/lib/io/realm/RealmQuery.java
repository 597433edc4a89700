// Replacement of Realm's RealmQuery: filters and sorts a snapshot of one type's stored objects by
// their fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    static Object value(Object row, String name) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        rows.removeIf(row -> !Objects.equals(value(row, field), value));
        return this;
    }

    public RealmQuery<E> in(String field, String[] values) {
        List<String> list = Arrays.asList(values);
        rows.removeIf(row -> !list.contains(value(row, field)));
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Unlike Realm, whose findAllSorted returns a live RealmResults that follows later writes,
     * this stub returns a plain sorted copy of the rows left when the query was built and
     * filtered.
     */
    @SuppressWarnings("unchecked")
    public List<E> findAllSorted(String field, Sort sort) {
        List<E> sorted = new ArrayList<>(rows);
        Comparator<E> order = Comparator.comparing(row -> (Comparable<Object>) value(row, field), Comparator.nullsFirst(Comparator.naturalOrder()));
        sorted.sort(sort == Sort.DESCENDING ? order.reversed() : order);
        return sorted;
    }
}
