// Replacement of the proxy interface Realm generates for SpreadWorkBookHistoryModel; the model
// writes its accessors itself.
package io.realm;

public interface SpreadWorkBookHistoryModelRealmProxyInterface {
}
