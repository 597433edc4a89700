/*
 * Holds the four border sides of one cell, each as a short style code paired with a colour model;
 * there are only getters and setters, with no checks or conversions.
 */
package com.mimevan.word.model.common.smarttable;

/**
 * The four borders of a cell: each a POI BorderStyle code and a colour.
 */
public class SmartTableCellBorderModel {
    /**
     * Each code defaults to 0, which is POI's code for no border, and no range check is made on
     * the values set.
     */
    short borderTop, borderLeft, borderRight, borderBottom;
    /**
     * Each colour starts as an empty model rather than null, so isEmpty can be called on a fresh
     * instance without a null check. A setter can still store null here.
     */
    SmartTableColorModel borderTopColor = SmartTableColorModel.createEmpty();
    SmartTableColorModel borderLeftColor = SmartTableColorModel.createEmpty();
    SmartTableColorModel borderRightColor = SmartTableColorModel.createEmpty();
    SmartTableColorModel borderBottomColor = SmartTableColorModel.createEmpty();

    public short getBorderTop() {
        return borderTop;
    }

    public void setBorderTop(short borderTop) {
        this.borderTop = borderTop;
    }

    public short getBorderLeft() {
        return borderLeft;
    }

    public void setBorderLeft(short borderLeft) {
        this.borderLeft = borderLeft;
    }

    public short getBorderRight() {
        return borderRight;
    }

    public void setBorderRight(short borderRight) {
        this.borderRight = borderRight;
    }

    public short getBorderBottom() {
        return borderBottom;
    }

    public void setBorderBottom(short borderBottom) {
        this.borderBottom = borderBottom;
    }

    public SmartTableColorModel getBorderTopColor() {
        return borderTopColor;
    }

    public void setBorderTopColor(SmartTableColorModel borderTopColor) {
        this.borderTopColor = borderTopColor;
    }

    public SmartTableColorModel getBorderLeftColor() {
        return borderLeftColor;
    }

    public void setBorderLeftColor(SmartTableColorModel borderLeftColor) {
        this.borderLeftColor = borderLeftColor;
    }

    public SmartTableColorModel getBorderRightColor() {
        return borderRightColor;
    }

    public void setBorderRightColor(SmartTableColorModel borderRightColor) {
        this.borderRightColor = borderRightColor;
    }

    public SmartTableColorModel getBorderBottomColor() {
        return borderBottomColor;
    }

    public void setBorderBottomColor(SmartTableColorModel borderBottomColor) {
        this.borderBottomColor = borderBottomColor;
    }
}
