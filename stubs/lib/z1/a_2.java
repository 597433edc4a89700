// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package z1;

/** Replacement of SmartTable's IFormat (obfuscated z1.a_2): turns a cell's data into its text. */
public interface a_2<T> {
    String a(T t);
}
