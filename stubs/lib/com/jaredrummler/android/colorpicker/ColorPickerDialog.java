// Replacement of the colour picker library (its served build needs AndroidX): only the members the app calls.
package com.jaredrummler.android.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Replacement of jaredrummler's ColorPickerDialog (the served 1.1.0 needs an
 * AndroidX host, the caller is on the support library): a dialog of preset colour swatches, the
 * current colour ringed. Tapping one tells the host activity, as ColorPickerDialogListener, the dialog id and colour.
 */
public class ColorPickerDialog {
    /** Presets used when the caller gives none. */
    private static final int[] DEFAULT_PRESETS = {
            0xFF000000, 0xFF595959, 0xFF999999, 0xFFD9D9D9, 0xFFFFFFFF, 0xFFC00000,
            0xFFFF0000, 0xFFFFC000, 0xFFFFFF00, 0xFF92D050, 0xFF00B050, 0xFF00B0F0,
            0xFF0070C0, 0xFF002060, 0xFF7030A0, 0xFFFF66CC, 0xFF996633, 0xFFFFE699};

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builder; this dialog only has the preset page, without custom colours or alpha. */
    public static class Builder {
        private int dialogId;
        private int color = Color.BLACK;
        private int[] presets = DEFAULT_PRESETS;

        /** Dialog type; only the presets type is offered. */
        public Builder setDialogType(int dialogType) {
            return this;
        }

        /** Whether a custom colour page is offered; it never is. */
        public Builder setAllowCustom(boolean allowCustom) {
            return this;
        }

        public Builder setDialogId(int dialogId) {
            this.dialogId = dialogId;
            return this;
        }

        /** Whether the alpha slider shows; it never does. */
        public Builder setShowAlphaSlider(boolean showAlphaSlider) {
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setPresets(int[] presets) {
            this.presets = presets;
            return this;
        }

        public void show(final Activity activity) {
            final int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
            final int margin = size / 8;
            LinearLayout grid = new LinearLayout(activity);
            grid.setOrientation(LinearLayout.VERTICAL);
            grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(grid);
            final AlertDialog dialog = new AlertDialog.Builder(activity).setView(scroll).create();
            final ColorPickerDialogListener listener = activity instanceof ColorPickerDialogListener ? (ColorPickerDialogListener) activity : null;
            // The current colour comes first when it is not a preset.
            int[] colors = presets;
            boolean found = false;
            for (int p : presets) {
                found |= p == color;
            }
            if (!found) {
                colors = new int[presets.length + 1];
                colors[0] = color;
                System.arraycopy(presets, 0, colors, 1, presets.length);
            }
            LinearLayout row = null;
            for (int i = 0; i < colors.length; i++) {
                if (i % 6 == 0) {
                    row = new LinearLayout(activity);
                    grid.addView(row);
                }
                final int swatchColor = colors[i];
                GradientDrawable swatch = new GradientDrawable();
                swatch.setShape(GradientDrawable.OVAL);
                swatch.setColor(swatchColor);
                swatch.setStroke(swatchColor == color ? margin : 1, swatchColor == color ? 0xFF1E7145 : 0xFFBDBDBD);
                View view = new View(activity);
                view.setBackground(swatch);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onColorSelected(dialogId, swatchColor);
                        }
                        dialog.dismiss();
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, margin, margin, margin);
                row.addView(view, params);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (listener != null) {
                        listener.onDialogDismissed(dialogId);
                    }
                }
            });
            dialog.show();
        }
    }
}
