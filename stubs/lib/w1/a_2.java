// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package w1;

import android.content.Context;
import android.graphics.Paint;

/**
 * Replacement of the forked SmartTable's TableConfig (obfuscated w1.a_2): zoom, paint, paddings
 * and the formats the table draws its sequences, grid and cells with.
 */
public class a_2 {
    public final Context context;
    /** Default text size in pixels at zoom 1 (12sp). */
    public final float textSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float zoom = 1f;
    public int verticalPadding;
    public int horizontalPadding;
    public int sequenceHorizontalPadding;
    public final int sequenceVerticalPadding;
    public boolean showXSequence = true;
    public boolean showYSequence = true;
    /** Kept for the caller; this table draws no column-title row. */
    public boolean showColumnTitle = true;
    public a2.a_2 xSequenceBackground;
    public a2.a_2 ySequenceBackground;
    public a2.b_2<Integer> xSequenceCellBackground;
    public a2.b_2<Integer> ySequenceCellBackground;
    public int leftAndTopBackgroundColor;
    public i2.b_2 contentGridStyle = new i2.b_2();
    public c2.e_2 leftTopDrawFormat;
    public a2.b_2<x1.c_2> contentCellBackground;
    public d2.b_2 gridFormat;

    public a_2(Context context) {
        this.context = context;
        textSize = n2.a_2.b(context, 12);
        sequenceVerticalPadding = n2.a_2.a(context, 4);
        verticalPadding = sequenceVerticalPadding;
        horizontalPadding = n2.a_2.a(context, 8);
        sequenceHorizontalPadding = horizontalPadding;
    }

    /** Height scale applied by the caller's row measure; this table measures at scale 1. */
    public float a() {
        return 1f;
    }

    /** Width scale applied by the caller's column measure; this table measures at scale 1. */
    public float b() {
        return 1f;
    }

    public float K() {
        return zoom;
    }

    public a_2 p0(float zoom) {
        this.zoom = zoom;
        return this;
    }

    /** The paint cells are drawn with. */
    public Paint w() {
        return paint;
    }

    public a_2 c0(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public a_2 V(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public a_2 k0(int sequenceHorizontalPadding) {
        this.sequenceHorizontalPadding = sequenceHorizontalPadding;
        return this;
    }

    public a_2 a0(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public a_2 Z(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public a_2 i0(boolean showColumnTitle) {
        this.showColumnTitle = showColumnTitle;
        return this;
    }

    public a_2 l0(a2.a_2 background) {
        xSequenceBackground = background;
        return this;
    }

    public a_2 n0(a2.a_2 background) {
        ySequenceBackground = background;
        return this;
    }

    public a_2 m0(a2.b_2<Integer> format) {
        xSequenceCellBackground = format;
        return this;
    }

    public a_2 o0(a2.b_2<Integer> format) {
        ySequenceCellBackground = format;
        return this;
    }

    public a_2 d0(int color) {
        leftAndTopBackgroundColor = color;
        return this;
    }

    public a_2 g0(i2.b_2 style) {
        contentGridStyle = style;
        return this;
    }

    public a_2 e0(c2.e_2 format) {
        leftTopDrawFormat = format;
        return this;
    }

    public a_2 W(a2.b_2<x1.c_2> format) {
        contentCellBackground = format;
        return this;
    }

    public a_2 j0(d2.b_2 format) {
        gridFormat = format;
        return this;
    }
}
