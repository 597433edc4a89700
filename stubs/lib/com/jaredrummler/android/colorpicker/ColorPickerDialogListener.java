// Replacement of the colour picker library (its served build needs AndroidX): only the members the app calls.
package com.jaredrummler.android.colorpicker;

/** Replacement of jaredrummler's ColorPickerDialogListener. */
public interface ColorPickerDialogListener {
    void onColorSelected(int dialogId, int color);

    void onDialogDismissed(int dialogId);
}
