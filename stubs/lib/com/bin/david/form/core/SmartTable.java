// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.core;

import com.bin.david.form.data.format.selected.BaseSelectFormat;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.matrix.MatrixHelper;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Replacement of the forked SmartTable view (not served anywhere): draws the cells of an
 * ArrayTableData on a plain grid with the caller's formats, keeps zoom, scroll offset and
 * selection, reports taps, double taps and long presses on cells and headers, and tells when a
 * draw has finished.
 */
public class SmartTable<T> extends View {
    public interface OnClickCellListener<T> {
        void onClickCell(T t, boolean isTitleCell);
    }

    public interface OnDoubleClickCellListener<T> {
        void onDoubleClickCell(T t, boolean isTitleCell);
    }

    public interface OnDrawFinishListener {
        void onDrawFinish();
    }

    public interface OnLongClickCellListener<T> {
        void onLongClickCell(T t, boolean isTitleCell);
    }

    private final TableConfig config;
    private final MatrixHelper matrixHelper;
    private final TableProvider<T> provider;
    private final AtomicBoolean isNotifying = new AtomicBoolean(false);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ArrayTableData<T> tableData;
    RealColumns.Rule<T> realColumnsRule;
    private OnClickCellListener<T> onClickCellListener;
    private OnDoubleClickCellListener<T> onDoubleClickCellListener;
    private OnLongClickCellListener<T> onLongClickCellListener;
    private OnDrawFinishListener onDrawFinishListener;
    private MatrixHelper.OnScaleGestureListener onScaleGestureListener;
    private boolean zoomEnabled;
    private float maxZoom = 1f;
    private float minZoom = 1f;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new TableConfig(context);
        matrixHelper = new MatrixHelper(config);
        provider = new TableProvider<>(this, config);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                boolean[] title = new boolean[1];
                T t = provider.pick(e.getX(), e.getY(), title);
                if (t != null && onClickCellListener != null) {
                    onClickCellListener.onClickCell(t, title[0]);
                }
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                boolean[] title = new boolean[1];
                T t = provider.pick(e.getX(), e.getY(), title);
                if (t != null && onDoubleClickCellListener != null) {
                    onDoubleClickCellListener.onDoubleClickCell(t, title[0]);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                boolean[] title = new boolean[1];
                T t = provider.pick(e.getX(), e.getY(), title);
                if (t != null && onLongClickCellListener != null) {
                    onLongClickCellListener.onLongClickCell(t, title[0]);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                translate(matrixHelper.getTranslateX() + dx, matrixHelper.getTranslateY() + dy);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (zoomEnabled && onScaleGestureListener != null) {
                    onScaleGestureListener.onScaleBegin(detector);
                }
                return zoomEnabled;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float old = matrixHelper.getZoom();
                float zoom = Math.max(minZoom, Math.min(maxZoom, old * detector.getScaleFactor()));
                matrixHelper.scaleTo(zoom);
                // Keeps the point under the fingers in place.
                float f = zoom / old;
                translate((matrixHelper.getTranslateX() + detector.getFocusX()) * f - detector.getFocusX(),
                        (matrixHelper.getTranslateY() + detector.getFocusY()) * f - detector.getFocusY());
                if (onScaleGestureListener != null) {
                    onScaleGestureListener.onScale(detector);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (onScaleGestureListener != null) {
                    onScaleGestureListener.onScaleEnd(detector);
                }
            }
        });
    }

    private void translate(float x, float y) {
        int[] max = provider.maxTranslate(getWidth(), getHeight());
        matrixHelper.translateTo((int) Math.max(0, Math.min(max[0], x)), (int) Math.max(0, Math.min(max[1], y)));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTable(canvas, getWidth(), getHeight());
    }

    private void drawTable(Canvas canvas, int w, int h) {
        if (isNotifying.get() || tableData == null) {
            return;
        }
        provider.draw(canvas, w, h);
        if (onDrawFinishListener != null) {
            onDrawFinishListener.onDrawFinish();
        }
    }

    /** Draws the table at its current zoom and offset into a new bitmap of the given size. */
    public Bitmap drawToBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        drawTable(canvas, width, height);
        return bitmap;
    }

    /** Measures the data again and redraws. */
    public void notifyDataChanged() {
        provider.measure();
        invalidate();
    }

    public void setTableData(ArrayTableData<T> tableData) {
        this.tableData = tableData;
        provider.setData(tableData);
        invalidate();
    }

    /** Enables pinch zoom between min and max. */
    public void setZoom(boolean enabled, float max, float min) {
        zoomEnabled = enabled;
        maxZoom = max;
        minZoom = min;
    }

    public float getZoom() {
        return matrixHelper.getZoom();
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableProvider<T> getProvider() {
        return provider;
    }

    public MatrixHelper getMatrixHelper() {
        return matrixHelper;
    }

    public Sequence getXSequence() {
        return provider.xSequence();
    }

    public Sequence getYSequence() {
        return provider.ySequence();
    }

    /** While set, nothing is drawn (the data is being changed). */
    public AtomicBoolean getIsNotifying() {
        return isNotifying;
    }

    public void setSelectFormat(BaseSelectFormat selectFormat) {
        provider.selectFormat = selectFormat;
    }

    public void setRealColumnsRule(RealColumns.Rule<T> rule) {
        realColumnsRule = rule;
    }

    public void setOnClickCellListener(OnClickCellListener<T> listener) {
        onClickCellListener = listener;
    }

    public void setOnDoubleClickCellListener(OnDoubleClickCellListener<T> listener) {
        onDoubleClickCellListener = listener;
    }

    public void setOnLongClickCellListener(OnLongClickCellListener<T> listener) {
        onLongClickCellListener = listener;
    }

    public void setOnDrawFinishListener(OnDrawFinishListener listener) {
        onDrawFinishListener = listener;
    }

    public void setOnScaleGestureListener(MatrixHelper.OnScaleGestureListener listener) {
        onScaleGestureListener = listener;
    }
}
