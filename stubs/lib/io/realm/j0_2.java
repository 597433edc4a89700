// Replacement of Realm's Sort.
package io.realm;

public enum j0_2 {
    ASCENDING,
    DESCENDING
}
