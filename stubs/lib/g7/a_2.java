// Replacement of the colour picker library (its served build needs AndroidX): only the members the app calls.
package g7;

/** Replacement of jaredrummler's ColorPickerDialogListener (obfuscated g7.a_2). */
public interface a_2 {
    void onColorSelected(int dialogId, int color);

    void onDialogDismissed(int dialogId);
}
