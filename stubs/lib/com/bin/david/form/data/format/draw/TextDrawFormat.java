// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format.draw;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.utils.DrawUtils;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's TextDrawFormat: measures and draws a cell's text. */
public class TextDrawFormat<T> {
    /** Width of the cell's text plus horizontal padding, at zoom 1. */
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        Paint paint = measurePaint(config);
        float width = 0;
        for (String line : getSplitString(column.format(position))) {
            width = Math.max(width, paint.measureText(line));
        }
        return (int) width + 2 * config.horizontalPadding;
    }

    /** Height of the cell's text lines plus vertical padding, at zoom 1. */
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        Paint.FontMetrics fm = measurePaint(config).getFontMetrics();
        return (int) ((fm.descent - fm.ascent) * getSplitString(column.format(position)).length) + 2 * config.verticalPadding;
    }

    /** Draws one cell: sets up the paint, then draws the text in rect. */
    public void draw(Canvas canvas, String text, Rect rect, CellInfo<T> cell, TableConfig config) {
        setTextPaint(config, cell, config.getPaint());
        drawText(canvas, text, rect, config.getPaint());
    }

    protected void drawText(Canvas c, String text, Rect rect, Paint paint) {
        DrawUtils.drawMultiText(c, paint, rect, getSplitString(text));
    }

    protected String[] getSplitString(String text) {
        return text.split("\n");
    }

    /** Sets the paint to the default cell text: black, centred, 12sp times the zoom. */
    public void setTextPaint(TableConfig config, CellInfo<T> cell, Paint paint) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(0xFF000000);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(config.textSize * config.getZoom());
    }

    private Paint measurePaint(TableConfig config) {
        Paint paint = config.getPaint();
        paint.reset();
        paint.setTextSize(config.textSize);
        return paint;
    }
}
