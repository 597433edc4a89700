// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.matrix;

import com.bin.david.form.core.TableConfig;
import android.view.ScaleGestureDetector;

/** Replacement of the forked SmartTable's MatrixHelper: the table's zoom and scroll offset. */
public class MatrixHelper {
    /** Pinch-zoom callbacks of the fork. */
    public interface OnScaleGestureListener {
        void onScale(ScaleGestureDetector detector);

        void onScaleBegin(ScaleGestureDetector detector);

        void onScaleEnd(ScaleGestureDetector detector);
    }

    /** Told the new offset after the user scrolls. */
    public interface OnTranslateListener {
        void onTranslate(int translateX, int translateY);
    }

    /** Told the new zoom after the user pinches. */
    public interface OnZoomListener {
        void onZoom(float zoom);
    }

    private final TableConfig config;
    private float zoom = 1f;
    private int translateX;
    private int translateY;
    private OnZoomListener zoomListener;
    private OnTranslateListener translateListener;

    public MatrixHelper(TableConfig config) {
        this.config = config;
    }

    public float getZoom() {
        return zoom;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    /** Sets the zoom, also on the config the cells are drawn with. */
    public void setZoom(float zoom) {
        this.zoom = zoom;
        config.setZoom(zoom);
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnTranslateListener(OnTranslateListener listener) {
        translateListener = listener;
    }

    /** A zoom made by the user: set and reported. */
    public void scaleTo(float zoom) {
        setZoom(zoom);
        if (zoomListener != null) {
            zoomListener.onZoom(zoom);
        }
    }

    /** A scroll made by the user: set and reported. */
    public void translateTo(int translateX, int translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
        if (translateListener != null) {
            translateListener.onTranslate(translateX, translateY);
        }
    }
}
