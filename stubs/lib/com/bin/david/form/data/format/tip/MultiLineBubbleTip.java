// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.data.format.tip;

import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.utils.DrawUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Replacement of SmartTable's MultiLineBubbleTip: a bubble of text lines. */
public abstract class MultiLineBubbleTip<C> extends BaseBubbleTip<C, String[]> {
    private final FontStyle fontStyle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiLineBubbleTip(Context context, int backgroundRes, int arrowRes, FontStyle fontStyle) {
        super(context, backgroundRes, arrowRes);
        this.fontStyle = fontStyle;
    }

    @Override
    public void drawTip(Canvas canvas, Rect cellRect, C column, int position) {
        String[] lines = format(column, position);
        fontStyle.fillPaint(context, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        int pad = (int) (lineHeight / 2);
        int arrowSize = pad;
        int boxWidth = (int) width + 2 * pad;
        int boxHeight = (int) (lineHeight * lines.length) + 2 * pad;
        int cx = cellRect.centerX();
        Rect arrow = new Rect(cx - arrowSize, cellRect.top - arrowSize, cx + arrowSize, cellRect.top);
        Rect box = new Rect(cx - boxWidth / 2, arrow.top - boxHeight, cx + boxWidth / 2, arrow.top);
        drawBubble(canvas, box, arrow);
        DrawUtils.drawMultiText(canvas, paint, box, lines);
    }
}
