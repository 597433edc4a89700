// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.format.draw.LeftTopDrawFormat;
import com.bin.david.form.data.format.grid.IGridFormat;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.utils.DensityUtils;
import android.content.Context;
import android.graphics.Paint;

/**
 * Replacement of the forked SmartTable's TableConfig: zoom, paint, paddings
 * and the formats the table draws its sequences, grid and cells with.
 */
public class TableConfig {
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
    public BaseBackgroundFormat xSequenceBackground;
    public BaseBackgroundFormat ySequenceBackground;
    public BaseCellBackgroundFormat<Integer> xSequenceCellBackground;
    public BaseCellBackgroundFormat<Integer> ySequenceCellBackground;
    public int leftAndTopBackgroundColor;
    public LineStyle contentGridStyle = new LineStyle();
    public LeftTopDrawFormat leftTopDrawFormat;
    public BaseCellBackgroundFormat<CellInfo> contentCellBackground;
    public IGridFormat gridFormat;

    public TableConfig(Context context) {
        this.context = context;
        textSize = DensityUtils.sp2px(context, 12);
        sequenceVerticalPadding = DensityUtils.dp2px(context, 4);
        verticalPadding = sequenceVerticalPadding;
        horizontalPadding = DensityUtils.dp2px(context, 8);
        sequenceHorizontalPadding = horizontalPadding;
    }

    /** Height scale applied by the caller's row measure; this table measures at scale 1. */
    public float getHeightScale() {
        return 1f;
    }

    /** Width scale applied by the caller's column measure; this table measures at scale 1. */
    public float getWidthScale() {
        return 1f;
    }

    public float getZoom() {
        return zoom;
    }

    public TableConfig setZoom(float zoom) {
        this.zoom = zoom;
        return this;
    }

    /** The paint cells are drawn with. */
    public Paint getPaint() {
        return paint;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public TableConfig setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public TableConfig setSequenceHorizontalPadding(int sequenceHorizontalPadding) {
        this.sequenceHorizontalPadding = sequenceHorizontalPadding;
        return this;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setShowColumnTitle(boolean showColumnTitle) {
        this.showColumnTitle = showColumnTitle;
        return this;
    }

    public TableConfig setXSequenceBackground(BaseBackgroundFormat background) {
        xSequenceBackground = background;
        return this;
    }

    public TableConfig setYSequenceBackground(BaseBackgroundFormat background) {
        ySequenceBackground = background;
        return this;
    }

    public TableConfig setXSequenceCellBgFormat(BaseCellBackgroundFormat<Integer> format) {
        xSequenceCellBackground = format;
        return this;
    }

    public TableConfig setYSequenceCellBgFormat(BaseCellBackgroundFormat<Integer> format) {
        ySequenceCellBackground = format;
        return this;
    }

    public TableConfig setLeftAndTopBackgroundColor(int color) {
        leftAndTopBackgroundColor = color;
        return this;
    }

    public TableConfig setContentGridStyle(LineStyle style) {
        contentGridStyle = style;
        return this;
    }

    public TableConfig setLeftTopDrawFormat(LeftTopDrawFormat format) {
        leftTopDrawFormat = format;
        return this;
    }

    public TableConfig setContentCellBackgroundFormat(BaseCellBackgroundFormat<CellInfo> format) {
        contentCellBackground = format;
        return this;
    }

    public TableConfig setTableGridFormat(IGridFormat format) {
        gridFormat = format;
        return this;
    }
}
