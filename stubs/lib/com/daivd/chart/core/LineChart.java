// Replacement of the SmartChart library (served nowhere): only the members the app calls.
package com.daivd.chart.core;

import com.bin.david.form.utils.DensityUtils;
import com.daivd.chart.component.axis.BaseAxis;
import com.daivd.chart.component.axis.HorizontalAxis;
import com.daivd.chart.component.axis.VerticalAxis;
import com.daivd.chart.data.ChartData;
import com.daivd.chart.data.LineData;
import com.daivd.chart.data.style.FontStyle;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.daivd.chart.component.ChartComponent;
import com.daivd.chart.core.base.BaseChart;
import com.daivd.chart.provider.barLine.LineProvider;

import java.util.List;

/**
 * Replacement of SmartChart's LineChart (not served): draws the chart's title, legend, value axis
 * with grid, x labels and one straight or curved line per series, at the size set on BaseChart.
 */
public class LineChart extends BaseChart {
    private final LineProvider provider = new LineProvider();
    private final VerticalAxis leftVerticalAxis = new VerticalAxis(3);
    private final VerticalAxis rightVerticalAxis = new VerticalAxis(4);
    private final HorizontalAxis horizontalAxis = new HorizontalAxis();
    private final ChartComponent chartTitle = new ChartComponent(1);
    private final ChartComponent legend = new ChartComponent(3);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Axis labels, in the default chart text size. */
    private final FontStyle labelStyle = new FontStyle();
    private ChartData<LineData> chartData;
    /** 0 straight lines, 1 curves. */
    private int lineModel;
    private boolean showChartName;

    public LineChart(Context context) {
        super(context);
        rightVerticalAxis.setDisplay(false);
    }

    public LineProvider getProvider() {
        return provider;
    }

    public VerticalAxis getLeftVerticalAxis() {
        return leftVerticalAxis;
    }

    public VerticalAxis getRightVerticalAxis() {
        return rightVerticalAxis;
    }

    public HorizontalAxis getHorizontalAxis() {
        return horizontalAxis;
    }

    public ChartComponent getChartTitle() {
        return chartTitle;
    }

    public ChartComponent getLegend() {
        return legend;
    }

    public void setLineModel(int lineModel) {
        this.lineModel = lineModel;
    }

    public void setShowChartName(boolean showChartName) {
        this.showChartName = showChartName;
    }

    /** Kept for the caller: this chart is always drawn without animation. */
    public void setFirstAnim(boolean firstAnim) {
    }

    public void setChartData(ChartData<LineData> chartData) {
        this.chartData = chartData;
    }

    public void draw(Canvas canvas) {
        if (chartData == null || width() <= 0 || height() <= 0) {
            return;
        }
        float pad = DensityUtils.dp2px(context, 8);
        RectF area = new RectF(pad, pad, width() - pad, height() - pad);
        if (showChartName) {
            chartTitle.getFontStyle().fillPaint(paint);
            drawComponent(canvas, chartTitle, area, new String[]{chartData.name}, null);
        }
        List<LineData> lines = chartData.lines;
        String[] names = new String[lines.size()];
        int[] colors = new int[lines.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = lines.get(i).name;
            colors[i] = lines.get(i).color;
        }
        legend.getFontStyle().fillPaint(paint);
        drawComponent(canvas, legend, area, names, colors);

        double min = 0, max = 0;
        int count = chartData.xLabels.size();
        for (LineData line : lines) {
            count = Math.max(count, line.values.size());
            for (double v : line.values) {
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        double step = niceStep(max > min ? (max - min) / 5 : 1);
        min = Math.floor(min / step) * step;
        max = Math.max(Math.ceil(max / step) * step, min + step);

        labelStyle.fillPaint(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float labelHeight = fm.descent - fm.ascent;
        float labelWidth = 0;
        for (double v = min; v <= max + step / 2; v += step) {
            labelWidth = Math.max(labelWidth, paint.measureText(label(v)));
        }
        area.left += labelWidth + pad / 2;
        area.bottom -= labelHeight + pad / 2;

        for (double v = min; v <= max + step / 2; v += step) {
            float y = (float) (area.bottom - (v - min) / (max - min) * area.height());
            if (leftVerticalAxis.drawGrid) {
                leftVerticalAxis.getGridStyle().fillPaint(paint);
                canvas.drawLine(area.left, y, area.right, y, paint);
            }
            labelStyle.fillPaint(paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label(v), area.left - pad / 2, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < chartData.xLabels.size(); i++) {
            float x = xOf(area, i, count);
            if (horizontalAxis.drawGrid) {
                horizontalAxis.getGridStyle().fillPaint(paint);
                canvas.drawLine(x, area.top, x, area.bottom, paint);
            }
            labelStyle.fillPaint(paint);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(chartData.xLabels.get(i), x, area.bottom + pad / 2 - fm.ascent, paint);
        }
        drawAxis(canvas, leftVerticalAxis, area);
        drawAxis(canvas, rightVerticalAxis, area);
        drawAxis(canvas, horizontalAxis, area);

        for (LineData line : lines) {
            Path path = new Path();
            float px = 0, py = 0;
            for (int i = 0; i < line.values.size(); i++) {
                float x = xOf(area, i, count);
                float y = (float) (area.bottom - (line.values.get(i) - min) / (max - min) * area.height());
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (lineModel == 1) {
                    path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setStrokeWidth(DensityUtils.dp2px(context, 2));
            paint.setColor(line.color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < line.values.size(); i++) {
                float x = xOf(area, i, count);
                float y = (float) (area.bottom - (line.values.get(i) - min) / (max - min) * area.height());
                if (provider.point != null && provider.point.getPointStyle().getWidth() > 0) {
                    canvas.drawCircle(x, y, provider.point.getPointStyle().getWidth() / 2, paint);
                }
                if (provider.showText) {
                    canvas.drawText(label(line.values.get(i)), x, y - pad / 2, paint);
                }
            }
        }
    }

    /** Draws a title or legend in a band at the top or bottom of area and takes the band off it. */
    private void drawComponent(Canvas canvas, ChartComponent component, RectF area, String[] texts, int[] colors) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float band = Math.min(fm.descent - fm.ascent, component.percent * height());
        float mark = colors == null ? 0 : band / 2;
        float total = 0;
        for (String text : texts) {
            total += paint.measureText(text) + mark * 2;
        }
        boolean bottom = component.direction == 3;
        float baseline = (bottom ? area.bottom - band : area.top) + (band - fm.ascent - fm.descent) / 2;
        float x = area.centerX() - total / 2;
        paint.setTextAlign(Paint.Align.LEFT);
        int textColor = paint.getColor();
        for (int i = 0; i < texts.length; i++) {
            if (colors != null) {
                paint.setColor(colors[i]);
                canvas.drawRect(x, baseline + (fm.ascent + fm.descent) / 2 - mark / 2, x + mark, baseline + (fm.ascent + fm.descent) / 2 + mark / 2, paint);
                paint.setColor(textColor);
                x += mark * 1.5f;
            }
            canvas.drawText(texts[i], x, baseline, paint);
            x += paint.measureText(texts[i]) + mark / 2;
        }
        if (bottom) {
            area.bottom -= band;
        } else {
            area.top += band;
        }
    }

    private void drawAxis(Canvas canvas, BaseAxis axis, RectF area) {
        if (!axis.visible) {
            return;
        }
        axis.getAxisStyle().fillPaint(paint);
        switch (axis.direction) {
            case 1:
                canvas.drawLine(area.left, area.top, area.right, area.top, paint);
                break;
            case 3:
                canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
                break;
            case 4:
                canvas.drawLine(area.right, area.top, area.right, area.bottom, paint);
                break;
            default:
                canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        }
    }

    private static float xOf(RectF area, int i, int count) {
        return count <= 1 ? area.centerX() : area.left + area.width() * i / (count - 1);
    }

    /** A step of 1, 2 or 5 times a power of ten, at least raw. */
    private static double niceStep(double raw) {
        double power = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / power;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * power;
    }

    private static String label(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 100) / 100.0);
    }
}
